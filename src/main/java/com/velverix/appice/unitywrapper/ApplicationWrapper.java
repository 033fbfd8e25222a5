/*
 * Extends the shared Unity application class so that its setup runs first, then initializes the
 * context SDK and a Branch instance, each in its own try/catch so that one failing init does not
 * stop the other.
 */
package com.velverix.appice.unitywrapper;

import in.co.cc.nsdk.NordedexUnityApplication;

import io.branch.referral.Branch;

import velverix.activitysdk.ContextApplication;

public class ApplicationWrapper extends NordedexUnityApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            ContextApplication.initSdk(
                    getApplicationContext(),
                    this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Branch.getAutoInstance(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
