package com.tellalin.sdk.listeners;

import android.media.MediaPlayer;

import com.tellalin.sdk.userinterface.view.TellalinVideoView;

/**
 * What TellalinVideoView reports of its playback.
 */
public interface VideoPlayerListener {

    /**
     * @param volumeOn true while the music volume is above zero, so the video plays with sound.
     */
    void onVolumeStateChanged(boolean volumeOn);

    void onBufferingUpdate(int percentage);

    void onCompletion();

    void onError(String error);

    void onInfo(int what);

    void onPrepared(MediaPlayer mediaPlayer);

    /**
     * @return whether the touch is consumed.
     */
    boolean onVideoClicked(TellalinVideoView videoView);

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
