package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest and its Builder; there is no ad service here.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Ignores the device id; build always gives an empty request.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
