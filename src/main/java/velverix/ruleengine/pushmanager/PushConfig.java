package velverix.ruleengine.pushmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

import core.common.util.DebugLog;
import sdk.config.model.ApiConfig;
import sdk.data.util.EventTracker;
import sdk.push.model.PushChannel;
import velverix.activitysdk.Api;

/**
 * The push token of this device at the engagement back end.
 */
public class PushConfig {

    /**
     * Set when no push token can be had, as when Google Play services need an update.
     */
    public static boolean updateRequired = false;

    private static PushConfig instance = null;
    private final Context context;

    private PushConfig(Context context) {
        this.context = context;
    }

    public static synchronized PushConfig getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PushConfig(appContext);
        }
        return instance;
    }

    /**
     * Sends the channel's token for the registered device, off the caller's thread, when it
     * changed or when forced.
     */
    public void updateToken(final PushChannel channel, final boolean force) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token == null || token.length() == 0) {
                    updateRequired = true;
                    return;
                }
                String key = "pushToken" + channel;
                if (!Api.isDeviceRegistered(context) || (!force && token.equals(EventTracker.getString(key, context)))) {
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("did", Api.getDeviceId(context));
                    body.put("channel", channel.toString());
                    body.put("token", token);
                    if (ApiConfig.call(context, "token", body) != null) {
                        EventTracker.putValue(key, token, context);
                    }
                } catch (Exception ex) {
                    DebugLog.log("token not sent : " + ex);
                }
            }
        });
    }
}
