package com.google.android.gms.ads;

import android.location.Location;

import com.google.android.gms.ads.mediation.MediationAdRequest;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads' AdRequest and its error codes. The request carries no
 * targeting; the host hands it to the adapters as their MediationAdRequest. This device is never
 * one of the test devices, so isTesting() is false.
 */
public class AdRequest implements MediationAdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_MALE = MediationAdRequest.GENDER_MALE;
    public static final int GENDER_FEMALE = MediationAdRequest.GENDER_FEMALE;

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
    }

    @Override
    public Set<String> getKeywords() {
        return Collections.emptySet();
    }

    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public boolean isTesting() {
        return false;
    }

    @Override
    public Date getBirthday() {
        return null;
    }

    @Override
    public int getGender() {
        return GENDER_UNKNOWN;
    }

    public static class Builder {
        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
