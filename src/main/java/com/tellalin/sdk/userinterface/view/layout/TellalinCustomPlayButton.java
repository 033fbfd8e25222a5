/*
 * Shows one full-size image whose bitmap follows an integer state from 1 to 3. Tapping the image
 * reports the current state to a PlaybackControl, which can then call setState to change the
 * picture.
 */
package com.tellalin.sdk.userinterface.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellalin.sdk.userinterface.view.assets.PlayButtonImages;

import java.util.ArrayList;

public class TellalinCustomPlayButton extends RelativeLayout {
    private final ImageView imageView;
    /**
     * The state starts at 1, and the constructor draws the matching image.
     */
    int state = 1;
    PlaybackControl playbackControl;
    private ArrayList<View> subViews;

    {
        subViews = new ArrayList<View>();
    }

    public TellalinCustomPlayButton(Context context) {
        super(context);

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The image view is the only entry in subViews.
        subViews.add(imageView);

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing without a control, and it reports the state already shown
                // rather than a next one.
                if (playbackControl != null) playbackControl.onStateSelected(state);
            }
        });
        setState(state);
    }

    public void setState(int state) {
        this.state = state;
        // Any other value is stored as the state but leaves the previous image on screen.
        switch (state) {
        case 1:
            imageView.setImageBitmap(PlayButtonImages.getStateOneBitmap());
            break;
        case 2:
            imageView.setImageBitmap(PlayButtonImages.getStateTwoBitmap());
            break;
        case 3:
            imageView.setImageBitmap(PlayButtonImages.getStateThreeBitmap());
        }

    }

    public int getState() {
        return state;
    }

    public ArrayList<View> getSubViews() {
        return subViews;
    }

    public void setPlaybackControl(PlaybackControl playbackControl) {
        this.playbackControl = playbackControl;
    }

    public interface PlaybackControl {
        void onStateSelected(int state);
    }
}
