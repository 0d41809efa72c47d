/*
 * Callback bound to a g1 owner; each zza call ignores its object and map arguments and calls J6 on
 * the owner's f.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

final class l1 implements com.google.android.gms.ads.internal.gmsg.e0 {
    private final g1 owner;

    l1(g1 owner) {
        this.owner = owner;
    }

    @Override
    public final void zza(Object obj, Map map) {
        this.owner.f.J6();
    }
}
