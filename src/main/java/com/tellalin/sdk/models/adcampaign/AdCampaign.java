package com.tellalin.sdk.models.adcampaign;

/**
 * An ad campaign as the ad server describes it: its offer id and how its web content may behave.
 */
public class AdCampaign {
    private final String offerId;
    private final boolean canScroll;
    private final boolean enableWebViewZoom;
    private final boolean jsOpenWindowAuto;
    private final boolean mediaPlayNeedGesture;

    public AdCampaign(String offerId, boolean canScroll, boolean enableWebViewZoom,
                      boolean jsOpenWindowAuto, boolean mediaPlayNeedGesture) {
        this.offerId = offerId;
        this.canScroll = canScroll;
        this.enableWebViewZoom = enableWebViewZoom;
        this.jsOpenWindowAuto = jsOpenWindowAuto;
        this.mediaPlayNeedGesture = mediaPlayNeedGesture;
    }

    public String getOfferId() {
        return offerId;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isEnableWebViewZoom() {
        return enableWebViewZoom;
    }

    public boolean canJSOpenWindowAuto() {
        return jsOpenWindowAuto;
    }

    public boolean isMediaPlayNeedGesture() {
        return mediaPlayNeedGesture;
    }
}
