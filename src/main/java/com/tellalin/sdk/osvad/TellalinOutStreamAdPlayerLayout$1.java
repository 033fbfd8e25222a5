package com.tellalin.sdk.osvad;

import android.view.ViewTreeObserver;

/**
 * Forwards every scroll change to the layout so it can start, pause or resume playback.
 */
class TellalinOutStreamAdPlayerLayout$1 implements ViewTreeObserver.OnScrollChangedListener {
    private TellalinOutStreamAdPlayerLayout layout;

    TellalinOutStreamAdPlayerLayout$1(TellalinOutStreamAdPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollChanged() {
        layout.changePlayerState();
    }
}
