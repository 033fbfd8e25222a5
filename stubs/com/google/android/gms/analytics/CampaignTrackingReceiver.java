package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Analytics' install-campaign receiver: it keeps the referrer of the last
 * install broadcast, so that a run can read it back. No analytics server is involved.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    private static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        referrer = intent.getStringExtra("referrer");
    }

    public static String getReferrer() {
        return referrer;
    }
}
