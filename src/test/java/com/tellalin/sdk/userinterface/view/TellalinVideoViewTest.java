package com.tellalin.sdk.userinterface.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;

import com.tellalin.sdk.enums.VideoPlayerState;
import com.tellalin.sdk.listeners.VideoPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TellalinVideoViewTest {

    @Test
    public void playsPausesResumesCompletesAndFollowsTheMusicVolume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        final List<String> events = new ArrayList<>();
        VideoPlayerListener listener = (VideoPlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoPlayerListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null || args[0] instanceof MediaPlayer ? "" : Arrays.asList(args)));
                    return method.getReturnType() == boolean.class ? true : null;
                });
        TellalinVideoView videoView = new TellalinVideoView(activity);
        videoView.setPlayerListener(listener);
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);

        videoView.setVideoPlayerState(VideoPlayerState.VIDEO_PLAYER_PLAY);
        videoView.setVideoPlayerState(VideoPlayerState.VIDEO_PLAYER_PAUSE);
        videoView.setVideoPlayerState(VideoPlayerState.VIDEO_PLAYER_PLAY);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        activity.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(videoView).getOnCompletionListener().onCompletion(mediaPlayer);
        videoView.pause();

        assertEquals(Arrays.asList("onVolumeStateChanged[true]", "onPrepared", "onStart", "onPause", "onStart",
                "onResume", "onVolumeStateChanged[false]", "onCompletion"), events);
    }
}
