/*
 * Gathers device details from Android's Build fields, saves them to preferences as DeviceModel
 * JSON, and serves them from a cached model. Constructing the manager writes a fresh record to
 * preferences without touching the cache. getsInstance then loads that record into mDeviceModel,
 * or an empty model if it can't be read. Getters go through getDevice. Setters change the cached
 * model and write all of it back with PreferenceUtils.updateDevice.
 */
package in.co.cc.nsdk.managers;

import android.content.Context;
import android.os.Build;

import in.co.cc.nsdk.model.DeviceModel;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceManager {

    private static DeviceManager mInstance;
    private Context mContext;


    /**
     * Replaces the cached model without saving it, unlike updateDevice, so preferences keep the
     * older record.
     */
    public void setDevice(DeviceModel deviceJson) {
        this.mDeviceModel = deviceJson;
    }

    private DeviceModel mDeviceModel;


    /**
     * Restores like getValidDevice but with no empty fallback, so it returns null when nothing is
     * cached and nothing can be read.
     */
    public DeviceModel getDevice() {
        try {
            if (mDeviceModel == null) {
                String appjason = PreferenceUtils.getDevice(mContext);

                if (appjason != null) {
                    mDeviceModel = new DeviceModel(new JSONObject(appjason));
                }
            }
        } catch (Throwable e) {
            NLog.e("Unable to restore device");
        }
        return mDeviceModel;
    }

    /**
     * Returns the field with no restore from preferences, so it can be null where getDevice would
     * not be.
     */
    public DeviceModel getmDeviceModel() {
        return mDeviceModel;
    }

    public void updateDevice(DeviceModel model) {
        if (model == null) return;

        mDeviceModel = model;
        PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
    }


    public void updatePlatform(String p) {
        // These setters use mDeviceModel directly, not through getDevice, so they rely on it being
        // set, as it is after getsInstance.
        mDeviceModel.platform = p;
        PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
    }

    public void updatePlatformVersion(String pv) {
        mDeviceModel.platformVersion = pv;
        PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
    }

    public void clearAdditionalParam(){
        mDeviceModel.additionalAttributes = null;
        PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
    }


    /**
     * Unlike AppManager.updateAdditionalParams, an empty map is not skipped; it is handed to the
     * model and saved.
     */
    public void updateAdditionalParams(HashMap<String, String> additionalParams) {
        mDeviceModel.setAdditionalAttributesFromHashMap(additionalParams);
        PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
    }


    public DeviceManager(Context context) {
        if (context == null) {
            // mContext stays null and saveDeviceDetails is not run.
            NLog.e("Context is null");
            return;
        }
        mContext = context.getApplicationContext();
        // Each new instance overwrites the stored record. imei and imsi are reset to empty
        // strings, and advertisingId is left at a new model's default.
        saveDeviceDetails();
    }

    public static synchronized DeviceManager getsInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DeviceManager(context);
        }
        // Runs on every call so the cache is filled from preferences, or with an empty model,
        // before the instance is returned.
        mInstance.getValidDevice();
        return mInstance;
    }

    /**
     * Builds the record only in a local model; mDeviceModel is not changed, so a model already
     * cached keeps its old values.
     */
    public void saveDeviceDetails() {
        DeviceModel model = new DeviceModel();
        String version = String.valueOf(android.os.Build.VERSION.RELEASE);
        String deviceName = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        // Joins the os.version property with the build's incremental value, e.g. "4.14.1" and
        // "1234" give "4.14.1(1234)".
        String os = (System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")");
        model.platform = "android";
        model.platformVersion = version;
        model.model = deviceName;
        model.manufacturer = manufacturer;
        model.os = os;
        model.imei = "";
        model.imsi = "";

        HashMap<String, String> additionalParamsMap = new HashMap<>();
        additionalParamsMap.put("brand", Build.BRAND);
        additionalParamsMap.put("device", Build.DEVICE);
        additionalParamsMap.put("board", Build.BOARD);
        additionalParamsMap.put("os", System.getProperty("os.version"));
        additionalParamsMap.put("bootloader", Build.BOOTLOADER);
        additionalParamsMap.put("display", Build.DISPLAY);
        additionalParamsMap.put("fingerprint", Build.FINGERPRINT);
        additionalParamsMap.put("hardware", Build.HARDWARE);
        additionalParamsMap.put("id", Build.ID);
        additionalParamsMap.put("serial", Build.SERIAL);
        additionalParamsMap.put("product", Build.PRODUCT);
        additionalParamsMap.put("host", Build.HOST);
        int[] mcc_mnc = {0, 0};
        try {

            model.mcc = String.valueOf(mcc_mnc[0]);
            model.mnc = String.valueOf(mcc_mnc[1]);
        } catch (Throwable t) {
            t.printStackTrace();
            NLog.e("Unable to put mcc mnc");
        }

        model.setAdditionalAttributesFromHashMap(additionalParamsMap);

        PreferenceUtils.updateDevice(mContext, model.toJsonString());
    }

    /**
     * Private twin of getDevice with an empty-model fallback, called from getsInstance so the
     * cache is non-null afterwards.
     */
    private DeviceModel getValidDevice() {
        try {
            if (mDeviceModel == null) {
                String appjason = PreferenceUtils.getDevice(mContext);

                if (appjason != null) {
                    mDeviceModel = new DeviceModel(new JSONObject(appjason));
                }
            }
        } catch (Throwable e) {
            NLog.e("Unable to restore device");
        }

        if (mDeviceModel == null) {
            mDeviceModel = new DeviceModel();
        }

        return mDeviceModel;
    }

    public String getModel() {
        // Each getter assigns getDevice's result back to the cache; once it is set, values come
        // from memory without rereading preferences.
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.model;
        }
        return null;
    }

    public String getManufacturer() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.manufacturer;
        }
        return null;
    }

    public String getOs() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.os;
        }
        return null;
    }

    public String getMcc() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.mcc;
        }
        return null;
    }

    public String getMnc() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.mnc;
        }
        return null;
    }

    public String getMsisdn() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.msisdn;
        }
        return null;
    }

    public String getCreatedOnTime() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.createdOn;
        }
        return null;
    }

    public String getUpdatedOnTime() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.updatedOn;
        }
        return null;
    }


    public void setAdvertisingId(String id){
        // The advertising id, IMEI and IMSI setters do nothing when getDevice returns null;
        // otherwise they save the whole record.
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            mDeviceModel.advertisingId = id;
            PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
        }
    }

    public String getIMEI() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.imei;
        }
        return null;
    }
    public String getIMSI() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.imsi;
        }
        return null;
    }

    public String getAdvertisingId() {
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            return mDeviceModel.advertisingId;
        }
        return null;
    }

    public void setIMEI(String imei){
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            mDeviceModel.imei = imei;
            PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
        }
    }

    public void setIMSI(String imsi){
        mDeviceModel = getDevice();
        if (mDeviceModel != null) {
            mDeviceModel.imsi = imsi;
            PreferenceUtils.updateDevice(mContext, mDeviceModel.toJsonString());
        }
    }

    public JSONObject getAdditionalAttributes() {
        mDeviceModel = getDevice();
        if (mDeviceModel!= null) {
            // Returns the model's own JSONObject reference, so changes made through it alter the
            // cache but are not saved until another update writes the record.
            return mDeviceModel.additionalAttributes;
        }
        return null;
    }



}
