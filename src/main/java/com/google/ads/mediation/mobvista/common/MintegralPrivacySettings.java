/*
 * Forwards a user consent flag to the Mintegral SDK singleton by storing 1 under the
 * "authority_all_info" key when consent is given and 0 when it is not.
 */
package com.google.ads.mediation.mobvista.common;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MintegralPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        if (hasUserConsent) {
            sdk.setUserPrivateInfoType(context, "authority_all_info", 1);
        } else {
            sdk.setUserPrivateInfoType(context, "authority_all_info", 0);
        }
    }
}
