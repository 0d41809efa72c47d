/*
 * Single-method interface whose b method receives an n00 value.
 */
package com.google.android.gms.internal.ads;

public interface o00 {
    void b(n00 value);
}
