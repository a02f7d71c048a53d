/*
 * Stand-in for AdMob's MobileAds (com.google.android.gms:play-services-ads), which no registry
 * here serves. An ad service is not rebuilt: this only lets the app's ad code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * Each call here returns a new ad, while AdMob returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
