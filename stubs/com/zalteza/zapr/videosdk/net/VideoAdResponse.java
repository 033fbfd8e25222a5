package com.zalteza.zapr.videosdk.net;

/**
 * Stand-in for the Zapr ad SDK's answer to a video ad request.
 */
public class VideoAdResponse
{
}
