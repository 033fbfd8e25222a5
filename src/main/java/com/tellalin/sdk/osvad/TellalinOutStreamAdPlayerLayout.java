/*
 * Hosts a VideoPlayerFragment inside a RelativeLayout and drives its playback from scrolling. On
 * the first attach to a window, the fragment is added into this view's id through the Activity's
 * fragment manager, so the context must be an Activity. Once setScrollListener registers the
 * forwarder, each scroll change runs changePlayerState. That method starts, pauses or resumes the
 * video by whether the player is in the viewport. Detaching from a parent other than an
 * AdapterView tears everything down: the fragment is removed, the player released, the listener
 * unregistered and the view hidden.
 */
package com.tellalin.sdk.osvad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.userinterface.view.fragment.VideoPlayerFragment;

@Keep
public class TellalinOutStreamAdPlayerLayout extends RelativeLayout {
    /**
     * No player is set here, so attach and scroll handling do nothing.
     */
    public TellalinOutStreamAdPlayerLayout(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;
    private VideoPlayerFragment player;
    public boolean isPausedDuetoScroll = false;
    /**
     * Static forwarder that calls changePlayerState on every scroll change; it is active only
     * after setScrollListener registers it.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ScrollForwarder(this);
    private boolean isAttached = false;


    public TellalinOutStreamAdPlayerLayout(@NonNull Context context, VideoPlayerFragment tellalinPlayer) {
        super(context);
        this.context = context;
        player = tellalinPlayer;
    }

    /**
     * Starts the video the first time the player is in the viewport. After that it resumes only a
     * pause this method caused, so a pause made elsewhere is kept. Leaving the viewport pauses a
     * playing video and records that the pause came from scrolling.
     */
    final void changePlayerState() {

        if (player == null || player.getPlayerView() == null) {
            return;
        }

        if (player.isInViewport()) {


            if (!player.hasStarted) {
                player.hasStarted = true;
                isPausedDuetoScroll = false;
                player.getVideoLayout().getTellalinVideoView().start();
            } else {
                if (player.getPlaybackState() == VideoPlayerFragment.STATE_PAUSED && isPausedDuetoScroll) {
                    player.resumeVideo();
                    isPausedDuetoScroll = false;
                }
            }


        } else {

            if (player.getPlaybackState() == VideoPlayerFragment.STATE_PLAYING) {
                player.pauseVideo();
                isPausedDuetoScroll = true;

            }
        }
    }

    public void destroyPlayer() {

        if (player != null) {
            try {
                ((Activity) context).getFragmentManager().beginTransaction().remove(player).commit();
            } catch (IllegalStateException e) {
                // the activity has been destroyed, so the fragment transaction cannot be committed
                Logger.printStackTrace("User exit app : Activity has been destroyed", e);
            }
            // Released even when the fragment removal above fails.
            player.release(true);
        }
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isAttached makes the fragment get added into this view's id only once, even if the view
        // is reattached.
        if (!isAttached && player != null) {
            isAttached = true;
            ((Activity) context).getFragmentManager().beginTransaction().add(getId(), player).commit();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No teardown happens when there is no parent or the parent is an AdapterView.
        if (getParent() != null && !(getParent() instanceof AdapterView)) {
            destroyPlayer();
        }

    }

    public void pausePlayer() {
        if (player != null) {
            player.pauseVideo();
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.resumeVideo();
        }
    }

    /**
     * Shows a full-size centred message, added on top of any existing children.
     */
    public void setFeedbackInfo() {
        setVisibility(VISIBLE);
        TextView textView = new TextView(this.context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(this.context, android.R.style.TextAppearance_DeviceDefault_Medium);
        textView.setText("Thanks for submitting feedback");
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(textView);
    }

    public void setScrollListener() {
        this.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private static class ScrollForwarder implements ViewTreeObserver.OnScrollChangedListener {
        private TellalinOutStreamAdPlayerLayout layout;

        ScrollForwarder(TellalinOutStreamAdPlayerLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onScrollChanged() {
            layout.changePlayerState();
        }
    }
}
