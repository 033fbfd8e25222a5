/*
 * Runs as a scheduled job that reloads the saved AppConfig through AppManager2 and hands work to
 * JobHelper on new threads, but only when the network is available. With no userId stored yet it
 * dispatches both user registration and a log upload; otherwise it dispatches only the log upload.
 * Every exception on the start path is logged and swallowed.
 */
package com.talvonix.android;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.text.TextUtils;

public class AppJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            Logger2.log("AppJobService Started---");
            // Loading first fills the AppConfig singleton, so the context and userId read below
            // come from the saved state.
            AppManager2.getInstance().load(AppConfig.getInstance());
            if (NetworkUtil2.isNetworkAvailable(AppConfig.getInstance().context)) {
                // TextUtils.isEmpty treats null and "" alike, so either value means no user is
                // registered, and registration is dispatched next to the log upload.
                if (TextUtils.isEmpty(AppConfig.getInstance().userId)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JobHelper.create(getApplicationContext(), 20)
                                    .dispatch(JobHelper.ACTION_REGISTER_USER);
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JobHelper.create(getApplicationContext(), 60)
                                    .dispatch(JobHelper.ACTION_UPLOAD_LOG);
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JobHelper.create(getApplicationContext(), 30)
                                    .dispatch(JobHelper.ACTION_UPLOAD_LOG);
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            Logger2.logError("Exception thrown from AppJobService--", e);
        }
        // The work runs on JobHelper's own threads, so the job is done once it is handed on.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true;
    }
}
