package in.co.cc.nsdk.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talvonix.android.FIIDService;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.utils.NLog;
import velverix.ruleengine.pushmanager.SdkFcmListenerService;

/**
 * Firebase Instance ID listener service; it hands each refresh on to the agent and the engagement
 * SDK.
 */

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {

        // The token can be null; nothing is stored, reported or subscribed in that case.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        NLog.e("FirebaseInstanceIDService :: Refreshed token: " + refreshedToken);
        NLog.e("FirebaseInstanceIDService :: ******************************** Entering onTokenRefresh() *********************************");
        if (refreshedToken != null) {
            try {
                NAZARASDK.FirebaseNSDK.setFCMTokenId(refreshedToken);
                // The listener is set only while analytics waits for its first token
                if (NAZARASDK.FirebaseNSDK.getFCMTokenListener() != null) {
                    NAZARASDK.FirebaseNSDK.getFCMTokenListener().onFCMTokenRefreshed(refreshedToken);
                }
                NLog.e("FirebaseInstanceIDService :: ************* Successfully subscribed to Topic *********************");
                FirebaseMessaging.getInstance().subscribeToTopic("everyone-android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The agent and the engagement SDK take the same refresh, each through its own handling.
        new FIIDService().onTokenRefresh();
        new SdkFcmListenerService().onTokenRefresh(getApplicationContext());
    }

    /**
     * Placeholder for sending the token to a server; it does not send anything.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        if (token != null) {
            token.length();
        }
    }



}
