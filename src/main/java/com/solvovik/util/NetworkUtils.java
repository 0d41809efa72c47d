/*
 * Static helpers for checking connectivity and for a two-day timer kept in shared preferences.
 */
package com.solvovik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isTwoDaysElapsed(Context context){
        boolean value = false;
        SharedPreferences sharedPref = context.getSharedPreferences("com.solvovik.ganeshdhun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        long time = sharedPref.getLong("time2", 0);
        // Zero means no time is stored yet: the first call records now and returns false.
        if(time == 0){
            editor.putLong("time2", System.currentTimeMillis());
            editor.apply();
            return false;
        }

        long ts = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);

        // True once the stored time is more than two days old; stored at noon, a call 48 hours and
        // one minute later returns true.
        if(time < ts)
            value = true;

        return value;
    }
}
