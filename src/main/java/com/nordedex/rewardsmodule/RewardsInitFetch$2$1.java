/*
 * Forwards a winner-check result to the CheckIfWinnerObserver held by the outer RewardsInitFetch$2
 * listener, logging first. Used after a campaign list with at least one entry.
 */
package com.nordedex.rewardsmodule;

class RewardsInitFetch$2$1 implements CheckIfWinnerObserver {
    private RewardsInitFetch$2 parent;

    RewardsInitFetch$2$1(RewardsInitFetch$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        RMUtils.printLog("e", "User is the Winner");
        // Success and failure both pass straight through, with header text, sub text and remaining
        // time unchanged.
        this.parent.checkWinnerObserver.onSuccess();
    }

    @Override
    public void onFailure(String strHeaderText, String strSubText, long mRemainingTime) {
        RMUtils.printLog("e", "No Winners");
        this.parent.checkWinnerObserver.onFailure(strHeaderText, strSubText, mRemainingTime);
    }
}
