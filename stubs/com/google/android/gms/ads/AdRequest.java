/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms:play-services-ads), which no registry
 * here serves: a request that the stand-in ads accept as it is.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The device id is dropped here, while AdMob's builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
