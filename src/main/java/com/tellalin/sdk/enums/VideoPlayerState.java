package com.tellalin.sdk.enums;

/**
 * State of the video view: not started yet, playing or paused.
 */
public enum VideoPlayerState {
    VIDEO_PLAYER_NONE,
    VIDEO_PLAYER_PLAY,
    VIDEO_PLAYER_PAUSE
}
