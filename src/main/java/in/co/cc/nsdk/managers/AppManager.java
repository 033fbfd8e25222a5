/*
 * Keeps the app's details as one AppModel, cached in memory and saved in preferences as JSON text.
 * getsInstance calls getValidApp on every call. getValidApp restores the model from the stored
 * JSON or falls back to an empty AppModel, so the field is non-null once getsInstance has run.
 * Each update method changes the cached model, then writes the whole model back with
 * PreferenceUtils.updateApp.
 */
package in.co.cc.nsdk.managers;

import android.content.Context;

import in.co.cc.nsdk.model.app.AppModel;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AppManager {

    private static AppManager mInstance;
    private Context mContext;
    /**
     * Starts null, so the stored JSON is read on first use. Stored JSON is read only while this
     * field is null.
     */
    private AppModel mAppModel;


    public AppManager(Context context) {
        // Unlike ApiManager and DeviceManager, a null context throws here instead of only logging.
        if (context == null) throw new NullPointerException("Context is null");
        mContext = context.getApplicationContext();
    }

    public static synchronized AppManager getsInstance(Context context) {


        if (mInstance == null) {
            mInstance = new AppManager(context);
        }
        mInstance.getValidApp();
        return mInstance;
    }

    public AppModel getValidApp() {
        try {
            if (mAppModel == null) {
                String appjason = PreferenceUtils.getApp(mContext);

                if (appjason != null) {
                    mAppModel = new AppModel(new JSONObject(appjason));
                }
            }
        } catch (Throwable e) {
            NLog.e("Unable to restore AppDetails");
        }

        // Reached with null when nothing is stored or the read failed; the empty model is cached
        // but not written to preferences.
        if (mAppModel == null) {
            mAppModel = new AppModel();
        }

        return mAppModel;
    }

    /**
     * Restores like getValidApp but with no empty fallback, so it can return null.
     */
    private AppModel getApp() {
        try {
            if (mAppModel == null) {
                String appjason = PreferenceUtils.getApp(mContext);

                if (appjason != null) {
                    mAppModel = new AppModel(new JSONObject(appjason));
                }
            }
        } catch (Throwable e) {
            NLog.e("Unable to restore AppDetails");
        }

        return mAppModel;
    }

    public void updateApp(AppModel app) {
        if (app == null) return;

        mAppModel = app;
        PreferenceUtils.updateApp(mContext, mAppModel.toJsonString());
    }

    public void updateVersion(String version) {
        // Relies on mAppModel being set, as it is after getsInstance has run.
        mAppModel.version = version;
        PreferenceUtils.updateApp(mContext, mAppModel.toJsonString());
    }

    public void clearAdditionalParam(){
        mAppModel.additionalAttributes = null;
        PreferenceUtils.updateApp(mContext, mAppModel.toJsonString());
    }


    public void updateAdditionalParams(HashMap<String, String> additionalParams) {
        // Only a non-null empty map is skipped. Example: {} returns at once, while null is still
        // passed to setAdditionalAttributesFromHashMap and saved.
        if (additionalParams != null && additionalParams.isEmpty()) {
            return;
        }

        mAppModel.setAdditionalAttributesFromHashMap(additionalParams);
        PreferenceUtils.updateApp(mContext, mAppModel.toJsonString());

    }

    public void updateAppName(String appName) {
        mAppModel.name = appName;
        PreferenceUtils.updateApp(mContext, mAppModel.toJsonString());
    }


    public String getAppName() {
        // Stores getApp's result back into the field; once cached, preferences are not reread.
        mAppModel = getApp();
        if (mAppModel != null) {
            return mAppModel.name;
        }
        return null;
    }

    public String getAppVersion() {
        mAppModel = getApp();
        if (mAppModel != null) {
            return mAppModel.version;
        }
        return null;
    }

    public String getCreatedOnTime() {
        mAppModel = getApp();
        if (mAppModel != null) {
            return mAppModel.createdOn;
        }
        return null;
    }
    public String getUpdatedOnTime() {
        mAppModel = getApp();
        if (mAppModel != null) {
            return mAppModel.updatedOn;
        }
        return null;
    }


}
