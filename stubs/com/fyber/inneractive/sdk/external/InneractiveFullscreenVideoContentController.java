package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's controller of a full-screen ad's video.
 */
public class InneractiveFullscreenVideoContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener listener) {
        this.listener = listener;
    }
}
