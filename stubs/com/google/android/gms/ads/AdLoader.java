package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' AdLoader of native custom template ads. The ad server's answer
 * is made here: for a request targeted at the packages under "app_android_package" it serves an
 * ad for the first of them (asset "Caption" the package, "clicklink" empty, "MainImage" a plain
 * image); a request without packages gets no fill, and an offline device a network error. The
 * answer is posted to the main looper.
 */
public class AdLoader {
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(PublisherAdRequest request) {
        final List<String> packages = request.getCustomTargeting().get("app_android_package");
        final boolean online = MobileAds.isOnline(builder.context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                } else if (packages == null || packages.isEmpty()) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    Map<String, CharSequence> texts = new HashMap<>();
                    texts.put("Caption", packages.get(0));
                    texts.put("clicklink", "");
                    Map<String, Drawable> images = new HashMap<>();
                    images.put("MainImage", new ColorDrawable(Color.rgb(0x1E, 0x88, 0xE5)));
                    builder.loadedListener.onCustomTemplateAdLoaded(new NativeCustomTemplateAd(texts, images, builder.clickListener));
                    builder.adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private AdListener adListener = new AdListener() {
        };
        private NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener;
        private NativeCustomTemplateAd.OnCustomClickListener clickListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder forCustomTemplateAd(String templateId, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener,
                                           NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            this.loadedListener = loadedListener;
            this.clickListener = clickListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
