package io.branch.referral;

import android.content.Context;

/**
 * Stand-in for Branch's deep-link SDK: getAutoInstance keeps one instance for the app, as the
 * real one does. No Branch server is reached.
 */
public class Branch {

    private static Branch instance;

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }
}
