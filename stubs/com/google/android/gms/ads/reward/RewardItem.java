/*
 * Stand-in for AdMob's RewardItem (com.google.android.gms:play-services-ads), which no registry
 * here serves: the reward of a rewarded video watched to its end.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {

    String type;
    int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
