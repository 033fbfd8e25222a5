package com.google.ads.mediation.mobvista.common;

import com.mintegral.msdk.out.MIntegralSDKFactory;

/**
 * Helpers of the Mintegral adapters.
 */
public class AdapterTools {

    /**
     * Tags the Mintegral SDK with the mediation that calls it, before the SDK starts.
     */
    public static void addChannel() {
        MIntegralSDKFactory.getMIntegralSDK().setChannel("admob");
    }
}
