package com.tellalin.sdk;

import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.enums.OutStreamVideoType;

/**
 * One ad request as the SDK hands it to a network: its format, whether it rewards the user, and
 * for out-stream video where it plays.
 */
public class AdConfig {
    public AdFormat adFormat;
    public boolean isRewarded;
    public OutStreamVideoType outStreamVideoType;
}
