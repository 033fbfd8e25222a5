package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads' MediationAdRequest: the targeting of the app's request as the
 * host hands it to an adapter.
 */
public interface MediationAdRequest {
    int GENDER_UNKNOWN = 0;
    int GENDER_MALE = 1;
    int GENDER_FEMALE = 2;

    Set<String> getKeywords();

    Location getLocation();

    boolean isTesting();

    Date getBirthday();

    int getGender();
}
