package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber SDK's listener of a full-screen ad while it shows.
 */
public interface InneractiveFullscreenAdEventsListener {
    void onAdDismissed(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot);

    void onAdClicked(InneractiveAdSpot spot);

    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);
}
