package com.zalteza.zapr.videosdk.net;

/**
 * Stand-in for the Zapr ad SDK's answer to a video ad request: the ad unit it fills.
 */
public class VideoAdResponse
{
    private final String adUnitId;

    public VideoAdResponse(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }
}
