package com.tellalin.sdk.osvad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellalin.sdk.userinterface.view.fragment.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TellalinOutStreamAdPlayerLayoutTest {

    /** Scrolls and tells the scroll listeners, as the view root does when it draws the frame. */
    private static void scroll(ScrollView scrollView, int y) {
        scrollView.scrollTo(0, y);
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void aLayoutWithoutAPlayerAttaches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TellalinOutStreamAdPlayerLayout layout = new TellalinOutStreamAdPlayerLayout(activity);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(layout.isAttachedToWindow());
    }

    @Test
    public void playerIsAddedAndPlaysOnlyWhileInViewAndFocusedThenDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerFragment player = VideoPlayerFragment.newInstance("file:///ad.mp4");
        TellalinOutStreamAdPlayerLayout layout = new TellalinOutStreamAdPlayerLayout(activity, player);
        layout.setId(View.generateViewId());
        LinearLayout feed = new LinearLayout(activity);
        feed.setOrientation(LinearLayout.VERTICAL);
        feed.addView(layout, new LinearLayout.LayoutParams(-1, 200));
        feed.addView(new View(activity), new LinearLayout.LayoutParams(-1, 5000));
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(feed);
        activity.setContentView(scrollView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isAdded());
        layout.setScrollListener();

        scroll(scrollView, 1);
        assertEquals(VideoPlayerFragment.STATE_PLAYING, player.getPlaybackState());
        assertEquals(ShadowVideoView.START, shadowOf(player.getVideoLayout().getTellalinVideoView()).getCurrentVideoState());
        scroll(scrollView, 2000);
        assertEquals(VideoPlayerFragment.STATE_PAUSED, player.getPlaybackState());
        scroll(scrollView, 0);
        assertEquals(VideoPlayerFragment.STATE_PLAYING, player.getPlaybackState());
        player.getVideoLayout().getTellalinVideoView().onWindowFocusChanged(false);
        assertEquals(VideoPlayerFragment.STATE_PAUSED, player.getPlaybackState());
        player.getVideoLayout().getTellalinVideoView().onWindowFocusChanged(true);
        assertEquals(VideoPlayerFragment.STATE_PLAYING, player.getPlaybackState());

        layout.destroyPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isAdded());
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf(player.getVideoLayout().getTellalinVideoView()).getCurrentVideoState());
    }
}
