package com.mopub.common;

/**
 * Stand-in for MoPub's reward of a completed rewarded video.
 */
public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
