/*
 * Handles a broadcast carrying a referrer extra. It URL-decodes the value, stores it on AppConfig,
 * persists it and calls JobHelper's prepare. It then splits the value with ReferrerParser into
 * four fields saved in SavePrefs, which DeepLinkTest later reads and partly clears. User
 * registration is dispatched at the end of every broadcast.
 */
package com.talvonix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;

public class InstallReceiver extends BroadcastReceiver {
    private SavePrefs savePref;

    protected final void processReferrer(Context context, Intent intent) {
        try {
            // Only a broadcast with a referrer extra is processed; otherwise execution goes
            // straight to registration.
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                // Decoding turns an escaped value such as utm_source%3Dx into utm_source=x, and
                // turns plus signs into spaces, before the value is stored and parsed.
                referrer = URLDecoder.decode(referrer, "UTF-8");
                Logger2.log("INSTALL_REFERRER=" + referrer);
                AppConfig.getInstance().referrer = referrer;
                AppManager2.getInstance().save(AppConfig.getInstance());
                JobHelper.create(context, 10).prepare();
                ReferrerParser parser = new ReferrerParser(referrer);
                String applicationIdTest = parser.applicationId;
                String appVersionTest = parser.appVersion;
                String sdkVersionTest = parser.sdkVersion;
                String platformVersionTest = parser.platformVersion;
                savePref = new SavePrefs(context);
                savePref.saveApplicationId(applicationIdTest);
                savePref.saveAppVersion(appVersionTest);
                savePref.saveSdkVersion(sdkVersionTest);
                savePref.savePlatformVersion(platformVersionTest);
            }
        } catch (Exception e) {
            Logger2.logError("failed to process INSTALL_REFERRER", e);
        }
        // This call sits outside the try, so registration is dispatched even when the referrer is
        // absent or processing threw.
        JobHelper.create(context, 10).dispatch(JobHelper.ACTION_REGISTER_USER);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        processReferrer(context, intent);
    }
}
