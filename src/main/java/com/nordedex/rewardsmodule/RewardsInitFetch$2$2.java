/*
 * Forwards a winner-check result to the CheckIfWinnerObserver held by the outer RewardsInitFetch$2
 * listener, logging first. Used when Success was true but the Data array was empty.
 */
package com.nordedex.rewardsmodule;

class RewardsInitFetch$2$2 implements CheckIfWinnerObserver {
    private RewardsInitFetch$2 parent;

    RewardsInitFetch$2$2(RewardsInitFetch$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        RMUtils.printLog("e", "User is the Winner 111111");
        this.parent.checkWinnerObserver.onSuccess();
    }

    @Override
    public void onFailure(String strHeaderText, String strSubText, long mRemainingTime) {
        RMUtils.printLog("e", "No Winners");
        // All three failure values reach the outer observer unchanged.
        this.parent.checkWinnerObserver.onFailure(strHeaderText, strSubText, mRemainingTime);
    }
}
