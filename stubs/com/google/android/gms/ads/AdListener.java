/*
 * Stand-in for AdMob's AdListener (com.google.android.gms:play-services-ads), which no registry
 * here serves: the callbacks of an interstitial, empty until overridden.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
