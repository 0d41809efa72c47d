package com.google.android.gms.ads.internal.gmsg;

import java.util.Map;

/**
 * Stand-in for the ad SDK's message handler type, as l1 names it.
 */
public interface e0 {
    void zza(Object obj, Map map);
}
