package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat.
 */
public class a_2 {

    public static void g(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
