package com.google.ads.mediation.mobvista.common;

import static org.junit.Assert.assertEquals;

import com.mintegral.msdk.out.MIntegralSDKFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MintegralPrivacySettingsTest {

    @Test
    public void consentIsPassedToMintegralAsOneOrZero() {
        MintegralPrivacySettings.setHasUserConsent(true, RuntimeEnvironment.getApplication());
        assertEquals(1, MIntegralSDKFactory.getMIntegralSDK().getUserPrivateInfoType("authority_all_info"));
        MintegralPrivacySettings.setHasUserConsent(false, RuntimeEnvironment.getApplication());
        assertEquals(0, MIntegralSDKFactory.getMIntegralSDK().getUserPrivateInfoType("authority_all_info"));
    }
}
