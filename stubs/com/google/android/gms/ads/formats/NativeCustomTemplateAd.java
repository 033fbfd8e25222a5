package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' native custom template ad: the text and image assets of the
 * template, which the app renders itself. performClick reports the click of an asset to the
 * template's custom click listener.
 */
public class NativeCustomTemplateAd {
    private final Map<String, CharSequence> texts;
    private final Map<String, Drawable> images;
    private final OnCustomClickListener clickListener;

    public NativeCustomTemplateAd(Map<String, CharSequence> texts, Map<String, Drawable> images, OnCustomClickListener clickListener) {
        this.texts = texts;
        this.images = images;
        this.clickListener = clickListener;
    }

    public CharSequence getText(String assetName) {
        return texts.get(assetName);
    }

    public NativeAd.Image getImage(String assetName) {
        final Drawable drawable = images.get(assetName);
        return drawable == null ? null : new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    public List<String> getAvailableAssetNames() {
        List<String> names = new ArrayList<>(texts.keySet());
        names.addAll(images.keySet());
        return names;
    }

    public void recordImpression() {
        Log.i("NativeCustomTemplateAd", "impression recorded");
    }

    public void performClick(String assetName) {
        if (clickListener != null) {
            clickListener.onCustomClick(this, assetName);
        }
    }

    public interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
