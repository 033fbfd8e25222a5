/*
 * Keeps the Firebase instance token in the shared AppConfig singleton and sends it to the server.
 * onTokenRefresh stores each new token, sets tokenRefreshed and persists AppConfig through
 * AppManager2. uploadToken posts user, token and appkey through NetworkUtil2.postToken once
 * userId, appKey and the stored fcmToken are all non-empty. Until then, it waits 30 seconds,
 * fetches the token itself, persists it and calls itself again. Each retry uses a one-shot Timer.
 */
package com.talvonix.android;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FIIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FIIDService";

    /**
     * Posts the user id, the given token and the app key as JSON from a new thread. Each reply
     * without success true schedules one more upload 30 seconds later, using whatever token
     * AppConfig holds at that moment.
     */
    static void uploadToken(String token) {
        try {
            String user = AppConfig.getInstance().userId;
            String appkey = AppConfig.getInstance().appKey;
            // The check reads the stored fcmToken, not the token argument, so an empty stored
            // token takes the refresh branch even when a token was passed in.
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(AppConfig.getInstance().fcmToken)) {
                final JSONObject object = new JSONObject();
                object.put("user", user);
                object.put("token", token);
                object.put("appkey", appkey);
                Logger2.log("if---------------------------------------CHKKKKKKKKKKKKKK");

                Thread thread = new Thread(new Runnable() {
                    public final void run() {
                        NetworkUtil2.postToken(object, new ResponseCallback() {
                            @Override
                            public void onResponse(int statusCode, final JSONObject response) {
                                Logger2.log("FIIDServerResponse:-----------" + response);
                                Logger2.log("FIIDServerStatuscode:--------" + statusCode);
                                if (response.optBoolean("success")) {
                                    Logger2.log("FCM Token uploaded");
                                } else {
                                    // retry the upload later
                                    final Timer timer = new Timer();
                                    // Cancelling the Timer inside its own task ends the timer's
                                    // background thread after this single run, so no timer thread
                                    // is left behind per retry.
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            uploadToken(AppConfig.getInstance().fcmToken);
                                            Logger2.log("token upload failed");
                                        }
                                    }, 30000);
                                }

                            }
                        });
                    }
                });
                thread.start();
            } else {
                Logger2.log("else---------------------------------------CHKKKKKKKKKKKKKK");
                // not registered yet: refresh the token and try again later
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        timer.cancel();
                        // Fetches the current token and persists it before re-entering
                        // uploadToken, so this branch repeats every 30 seconds while userId,
                        // appKey or the token is still empty.
                        AppConfig.getInstance().fcmToken = FirebaseInstanceId.getInstance().getToken();
                        Logger2.log("onTokenRefresh Refreshed token else case :--" + AppConfig.getInstance().fcmToken);
                        AppConfig.getInstance().tokenRefreshed = true;
                        AppManager2.getInstance().save(AppConfig.getInstance());
                        uploadToken(AppConfig.getInstance().fcmToken);
                        Logger2.log("token upload failed");
                    }
                }, 30000);

            }
        } catch (Exception e) {
            Logger2.logError("upload fcm token failed: ", e);
        }
    }

    @Override
    public void onTokenRefresh() {
        try {
            AppConfig.getInstance().fcmToken = FirebaseInstanceId.getInstance().getToken();
            Logger2.log("onTokenRefresh Refreshed token : " + AppConfig.getInstance().fcmToken);
            AppConfig.getInstance().tokenRefreshed = true;
            AppManager2.getInstance().save(AppConfig.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("Exception onTokenRefresh" + e);
        }
    }
}
