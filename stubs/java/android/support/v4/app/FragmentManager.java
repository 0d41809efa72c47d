package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentManager, handing the work on to the activity's
 * android.app.FragmentManager.
 */
public class FragmentManager {
    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        // Transactions go to the framework manager, so fragments appear in getFragmentManager(),
        // unlike with the support library, which keeps its own.
        return new FragmentTransaction(activity.getFragmentManager().beginTransaction());
    }
}
