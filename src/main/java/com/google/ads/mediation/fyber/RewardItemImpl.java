/*
 * Reward passed to onRewarded: an empty type with an amount of one.
 */
package com.google.ads.mediation.fyber;

import com.google.android.gms.ads.reward.RewardItem;

class RewardItemImpl implements RewardItem {

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getAmount() {
        return 1;
    }
}
