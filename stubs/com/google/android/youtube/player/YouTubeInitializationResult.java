package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player's initialization result.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
