package com.tellalin.sdk.userinterface.view.layout;

import android.content.Context;
import android.widget.FrameLayout;

import com.tellalin.sdk.userinterface.view.TellalinVideoView;

/**
 * The player's layout: the video view, filling it.
 */
public class TellalinVideoLayout extends FrameLayout {
    private final TellalinVideoView videoView;

    public TellalinVideoLayout(Context context) {
        super(context);
        videoView = new TellalinVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TellalinVideoView getTellalinVideoView() {
        return videoView;
    }
}
