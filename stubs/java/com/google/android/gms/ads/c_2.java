package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest and its builder a_2; there is no ad service here.
 */
public class c_2 {

    public static class a_2 {

        public a_2 c(String testDevice) {
            return this;
        }

        public c_2 d() {
            return new c_2();
        }
    }
}
