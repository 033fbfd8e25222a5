package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's listener of a full-screen ad's video.
 */
public interface VideoContentListener {
    void onProgress(int totalTime, int position);

    void onCompleted();

    void onPlayerError();
}
