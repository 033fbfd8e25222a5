package com.talvonix.android;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the agent's work after a delay in seconds: prepare schedules AppJobService (network
 * required), dispatch runs an action (register the user, upload the event log) on one worker
 * thread, in order.
 */
public class JobHelper {
    static final String ACTION_REGISTER_USER = "com.pepper.android.ACTION_REGISTER_USER";
    static final String ACTION_UPLOAD_LOG = "com.pepper.android.ACTION_UPLOAD_LOG";
    static final int JOB_ID = 4701;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final int delaySeconds;

    private JobHelper(Context context, int delaySeconds) {
        this.context = context;
        this.delaySeconds = delaySeconds;
    }

    public static JobHelper create(Context context, int delaySeconds) {
        return new JobHelper(context.getApplicationContext(), delaySeconds);
    }

    public void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, AppJobService.class))
                .setMinimumLatency(delaySeconds * 1000L)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    public void dispatch(final String action) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WORKER.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (ACTION_REGISTER_USER.equals(action)) {
                            registerUser();
                        } else if (ACTION_UPLOAD_LOG.equals(action)) {
                            uploadLog();
                        } else {
                            Logger2.log("unknown action " + action);
                        }
                    }
                });
            }
        }, delaySeconds * 1000L);
    }

    /** Sends the app key, channel and referrer; the server's "user" becomes AppConfig.userId. */
    private void registerUser() {
        final AppConfig config = AppConfig.getInstance();
        try {
            JSONObject body = new JSONObject();
            body.put("appkey", config.appKey);
            body.put("channel", config.channel);
            body.put("referrer", config.referrer);
            body.put("user", config.userId);
            NetworkUtil2.post("register", body, new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, JSONObject response) {
                    String user = response.optString("user");
                    if (!response.optBoolean("success") || TextUtils.isEmpty(user)) {
                        Logger2.log("user registration failed: " + statusCode);
                        return;
                    }
                    config.userId = user;
                    config.tokenRefreshed = false;
                    AppManager2.getInstance().save(config);
                    Logger2.log("user registered: " + user);
                    FIIDService.uploadToken(config.fcmToken);
                }
            });
        } catch (JSONException e) {
            Logger2.logError("user registration failed", e);
        }
    }

    /** Sends the kept events and drops those sent; a token refreshed since registration goes too. */
    private void uploadLog() {
        final AppConfig config = AppConfig.getInstance();
        if (config.tokenRefreshed && !TextUtils.isEmpty(config.userId)) {
            config.tokenRefreshed = false;
            AppManager2.getInstance().save(config);
            FIIDService.uploadToken(config.fcmToken);
        }
        try {
            final JSONArray events = PAgent.events(context);
            if (events.length() == 0) {
                return;
            }
            JSONObject body = new JSONObject();
            body.put("user", config.userId);
            body.put("appkey", config.appKey);
            body.put("events", events);
            NetworkUtil2.post("log", body, new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, JSONObject response) {
                    if (!response.optBoolean("success")) {
                        Logger2.log("log upload failed: " + statusCode);
                        return;
                    }
                    try {
                        PAgent.removeUploaded(context, events.length());
                    } catch (JSONException e) {
                        Logger2.logError("uploaded events not dropped", e);
                    }
                }
            });
        } catch (JSONException e) {
            Logger2.logError("log upload failed", e);
        }
    }
}
