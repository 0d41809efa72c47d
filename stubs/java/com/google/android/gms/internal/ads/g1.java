package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's g1, holding only what l1 names.
 */
public class g1 {
    public g1 f;

    public void J6() {
    }
}
