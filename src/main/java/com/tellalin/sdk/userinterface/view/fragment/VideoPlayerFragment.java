package com.tellalin.sdk.userinterface.view.fragment;

import android.app.Fragment;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.VideoPlayerListener;
import com.tellalin.sdk.userinterface.presenter.VideoPresenter;
import com.tellalin.sdk.userinterface.view.TellalinVideoView;
import com.tellalin.sdk.userinterface.view.layout.TellalinVideoLayout;

/**
 * Plays one ad video in a TellalinVideoView and keeps its playback state from the view's
 * callbacks. The out-stream layout starts, pauses and resumes it as it scrolls.
 */
public class VideoPlayerFragment extends Fragment {
    public static final int STATE_NONE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    private static final String ARG_VIDEO_URL = "video_url";

    /** Set by the out-stream layout when it first starts the video. */
    public boolean hasStarted = false;
    private TellalinVideoLayout videoLayout;
    private int playbackState = STATE_NONE;

    public static VideoPlayerFragment newInstance(String videoUrl) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_VIDEO_URL, videoUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoLayout = new TellalinVideoLayout(getActivity());
        TellalinVideoView videoView = videoLayout.getTellalinVideoView();
        videoView.setPresenter(new VideoPresenter(this));
        videoView.setPlayerListener(playerListener);
        videoView.setVideoURI(Uri.parse(getArguments().getString(ARG_VIDEO_URL)));
        return videoLayout;
    }

    public View getPlayerView() {
        return getView();
    }

    public TellalinVideoLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * True while some part of the player is on screen.
     */
    public boolean isInViewport() {
        View view = getView();
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * A video that has not been started through resume reports no onPause, so the state is set
     * here.
     */
    public void pauseVideo() {
        if (videoLayout == null || videoLayout.getTellalinVideoView().isCompleted()) return;
        videoLayout.getTellalinVideoView().pause();
        playbackState = STATE_PAUSED;
    }

    public void resumeVideo() {
        if (videoLayout == null) return;
        videoLayout.getTellalinVideoView().resume();
    }

    /**
     * Stops following the volume, puts the music volume back and releases the media player. With
     * clearTargetState the playback is stopped for good, else it can be resumed.
     */
    public void release(boolean clearTargetState) {
        if (videoLayout == null) return;
        TellalinVideoView videoView = videoLayout.getTellalinVideoView();
        videoView.pause();
        videoView.suspend();
        if (clearTargetState) {
            videoView.stopPlayback();
        }
        playbackState = STATE_NONE;
    }

    /** The fragment's own lifecycle methods have the same names, so the view reports here. */
    private final VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onVolumeStateChanged(boolean volumeOn) {
            Logger.d("Video volume " + (volumeOn ? "on" : "off"));
        }

        @Override
        public void onBufferingUpdate(int percentage) {
            Logger.d("Video buffered " + percentage + "%");
        }

        @Override
        public void onCompletion() {
            playbackState = STATE_COMPLETED;
        }

        @Override
        public void onError(String error) {
            Logger.e("Video error " + error);
        }

        @Override
        public void onInfo(int what) {
            Logger.d("Video info " + what);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Logger.d("Video prepared");
        }

        @Override
        public boolean onVideoClicked(TellalinVideoView videoView) {
            Logger.d("Video clicked");
            return true;
        }

        @Override
        public void onPause() {
            playbackState = STATE_PAUSED;
        }

        @Override
        public void onResume() {
            playbackState = STATE_PLAYING;
        }

        @Override
        public void onStart() {
            playbackState = STATE_PLAYING;
        }

        @Override
        public void onStop() {
            playbackState = STATE_NONE;
        }
    };
}
