/*
 * Stand-in for AdMob's RewardedVideoAd (com.google.android.gms:play-services-ads), which no
 * registry here serves. A load succeeds at once; show() on a loaded ad plays the callbacks of a
 * video watched to its end (opened, started, completed, the reward, closed), after which the ad
 * is no longer loaded. The reward is this stand-in's own setting.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    static final String rewardType = "skips";
    static final int rewardAmount = 2;

    RewardedVideoAdListener listener;
    boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The unit id and request are ignored here, while AdMob's ad loads the unit that the id names.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem(rewardType, rewardAmount));
            listener.onRewardedVideoAdClosed();
        }
    }

    /**
     * Pause, resume and destroy are empty here, while AdMob's ad passes these lifecycle steps on
     * to its video playback.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
