package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's n00 value, as o00 names it.
 */
public class n00 {
}
