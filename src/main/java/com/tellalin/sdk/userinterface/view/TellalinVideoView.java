/*
 * Wraps the platform video view so that player callbacks reach a VideoPlayerListener, play, pause
 * and completion are tracked, and the player's volume follows the system music stream.
 * setPlayerListener must be called first, because it registers this view for the player's
 * callbacks and runs setupAudio, which reads the stream volume and builds the volume observer.
 * resume registers that observer and restores the saved position, while pause, stopPlayback and
 * suspend unregister it. The MediaPlayer reference is picked up from the prepared, info and
 * buffering callbacks and is cleared by suspend.
 */
package com.tellalin.sdk.userinterface.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.enums.VideoPlayerState;
import com.tellalin.sdk.listeners.VideoPlayerListener;
import com.tellalin.sdk.listeners.VolumeContentObserver;
import com.tellalin.sdk.userinterface.presenter.VideoPresenter;

public class TellalinVideoView extends VideoView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    VideoPlayerListener listener;
    /**
     * Mirrors whether the music stream volume is above zero, and resume reapplies it to the player
     * through setSoundOn.
     */
    boolean soundOn = false;
    AudioManager audioManager;
    /**
     * Last music stream volume read; setSoundOn(true) and suspend write it back to the stream.
     */
    int savedVolume;
    MediaPlayer mediaPlayer;
    public boolean hasError;
    private VolumeContentObserver volumeObserver;
    private boolean completed = false;
    private VideoPlayerState playerState = VideoPlayerState.VIDEO_PLAYER_NONE;
    private VideoPresenter presenter;
    /**
     * Position in milliseconds that resume seeks to; pause and onCompletion set it and restart
     * resets it to 0.
     */
    private int savedPosition;

    public TellalinVideoView(Context context) {
        super(context);
    }

    /**
     * Reads the stream volume only on the first call, while audioManager is still null, but builds
     * a new observer on every call; the listener must already be set because it is notified at
     * once.
     */
    private void setupAudio() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // A stream volume of 0 starts the view muted, and any value such as 7 starts it with
            // sound.
            soundOn = (savedVolume != 0);
            listener.onVolumeStateChanged(soundOn);
        }

        // Follows the system music volume and sets the player volume to match it.
        volumeObserver = new VolumeContentObserver(new Handler(), new VolumeContentObserver.Callback() {
            @Override
            public void onVolumeChanged() {
                try {
                    if(audioManager != null)
                    {
                         savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                         Logger.i("Audio Current value " + savedVolume);

                         // The observer is registered on all system settings, so this runs on any
                         // setting change and rereads the volume each time; a nonzero volume sets
                         // the player to full relative volume (1, 1), and zero silences it.
                         if (savedVolume > 0) {
                             Logger.d("UnMute The Player");
                             mediaPlayer.setVolume(1, 1);
                             soundOn = true;
                             listener.onVolumeStateChanged(true);
                         } else if (savedVolume == 0) {
                             Logger.d("Mute The Player");
                             mediaPlayer.setVolume(0, 0);
                             soundOn = false;
                             listener.onVolumeStateChanged(false);
                         }
                    }

                } catch (Exception e) {
                   Logger.printStackTrace("Setting observer failed", e);
                }
            }

        });

    }

    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
        setOnPreparedListener(this);
        // The info listener is set only on API 17 and later; below that, onPrepared attaches the
        // buffering listener instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            setOnInfoListener(this);
        }
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setupAudio();
    }

    public void setSoundOn(boolean soundOn) {
        // Before onPrepared supplies a player, or after suspend clears it, the setVolume call
        // throws and is only logged.
        try {
            if (!soundOn) {
                this.soundOn = false;
                mediaPlayer.setVolume(0, 0);
            } else {
                this.soundOn = true;
                mediaPlayer.setVolume(1, 1);
                // Turning sound on also pushes savedVolume back to the music stream.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        } catch (Throwable e) {
            Logger.e("Mute Failed");
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    public void restart() {
        completed = false;
        savedPosition = 0;
        // Clears completed and the position first, because resume returns at once while completed
        // is true.
        resume();
    }

    public VideoPlayerState getVideoPlayerState() {
        return playerState;
    }



    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage){
        this.mediaPlayer = mediaPlayer;
        listener.onBufferingUpdate(percentage);

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer){
        completed = true;
        // Keeps the end position, so a later resume that is not preceded by restart has nothing to
        // play.
        savedPosition = getCurrentPosition();
        listener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra){
        hasError = true;
        listener.onError("MediaPlayer = " + mp + "what = " + what + "extra = " + extra);
        // Returning false leaves the error unhandled here, so VideoView goes on with its default
        // error handling.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra){
        this.mediaPlayer = mp;
        listener.onInfo(what);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
        listener.onPrepared(mediaPlayer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only the finger lift is forwarded as a click; every other action returns true so that
        // the gesture keeps being delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return listener.onVideoClicked(this);
        }

        return true;
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	// setPresenter must have been called before the window focus changes.
    	presenter.onWindowFocusChanged(hasWindowFocus);
    }


    @Override
    public void pause() {
        // Once playback has completed, pause leaves the state and savedPosition as they are.
        if (completed) return;
        super.pause();
        // The volume observer is registered in resume and removed here, in stopPlayback and in
        // suspend, so it is active only while playing.
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        savedPosition = getCurrentPosition();
        // onPause is reported only on a play-to-pause transition, so a repeated pause notifies
        // once.
        if (playerState == VideoPlayerState.VIDEO_PLAYER_PLAY) {
            listener.onPause();
        }
        playerState = VideoPlayerState.VIDEO_PLAYER_PAUSE;
    }

    @Override
    public void resume() {
        if (completed) return;
        // On the first resume savedPosition is 0, so playback starts from the beginning.
        seekTo(savedPosition);
        start();
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        // Reapplies the current mute state to the player after start.
        setSoundOn(soundOn);
        // onResume is reported only when leaving pause; from the initial NONE state only start's
        // onStart fires.
        if (playerState == VideoPlayerState.VIDEO_PLAYER_PAUSE) {
            listener.onResume();
        }
        playerState = VideoPlayerState.VIDEO_PLAYER_PLAY;
    }
    
    public void setPresenter(VideoPresenter presenter) {
    	this.presenter = presenter;
    }

    /**
     * Any state other than PLAY or PAUSE is ignored.
     */
    public void setVideoPlayerState(VideoPlayerState state) {
        if (state == VideoPlayerState.VIDEO_PLAYER_PLAY) {
            resume();
        } else if (state == VideoPlayerState.VIDEO_PLAYER_PAUSE) {
            pause();
        }
    }

    @Override
    public void start() {
        super.start();
        // Any start, including a direct call, clears the completed flag so that pause and resume
        // work again.
        completed = false;
        listener.onStart();
    }

    @Override
    public void stopPlayback(){
        if (volumeObserver != null) getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        super.stopPlayback();
        listener.onStop();
    }

    @Override
    public void suspend(){
        // Restores the music stream to savedVolume and drops the player reference, so setSoundOn
        // only logs until a new callback supplies a player.
        if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        if (volumeObserver != null) getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        mediaPlayer = null;
        super.suspend();
    }

}
