package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads' native ad image asset.
 */
public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
