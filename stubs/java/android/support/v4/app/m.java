package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentManager, handing the work on to the activity's
 * android.app.FragmentManager.
 */
public class m {
    private final Activity activity;

    public m(Activity activity) {
        this.activity = activity;
    }

    public r a() {
        return new r(activity.getFragmentManager().beginTransaction());
    }
}
