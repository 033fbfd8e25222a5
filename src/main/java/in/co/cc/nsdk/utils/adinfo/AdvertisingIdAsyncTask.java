package in.co.cc.nsdk.utils.adinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.PreferenceUtils;

import java.io.IOException;

public class AdvertisingIdAsyncTask extends AsyncTask<Void, Integer, String> {

    private Context context;

    public AdvertisingIdAsyncTask(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    protected String doInBackground(Void... params) {
        return fetchAdvertisingId();
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        super.onPostExecute(advertisingId);
        if (TextUtils.isEmpty(advertisingId)) {
            NLog.e("AdvertisingIdAsyncTask doInBackground: 222222222");
            onAdvertisingIdFetched(null);
            return;
        }
        NLog.e("AdvertisingIdAsyncTask" + " :: Google Advertising Id :: " + advertisingId);
        onAdvertisingIdFetched(advertisingId);
    }

    private String fetchAdvertisingId() {
        String advertisingId = null;
        try {
            NLog.e("AdvertisingIdAsyncTask doInBackground: 00000000");
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    return advertisingId;
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                NLog.e("AdvertisingIdAsyncTask" + "  doInBackground: -1-1-1-1-1-1-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return advertisingId;
    }
    public void onAdvertisingIdFetched(String advertisingId) {
        PreferenceUtils.saveAdvertisingId(context, advertisingId);
    }
}
