package com.tellalin.sdk.banners;

import android.view.ViewGroup;

/**
 * A place for a banner: the container view that the app gives and the loaded banner goes into.
 */
public class BannerUnit {
    private final ViewGroup container;

    public BannerUnit(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
