/*
 * Gives PackageMonitor's register and unregister empty bodies so that the framework
 * ShareActionProvider can be set up under Robolectric without registering anything.
 */
package com.solvovik;

import android.content.Context;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shadow: Robolectric lacks PackageMonitor's registration, which the framework's
 * ShareActionProvider uses.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
    }

    @Implementation
    protected void unregister() {
    }
}
