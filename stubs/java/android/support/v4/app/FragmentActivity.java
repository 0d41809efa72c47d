package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: back pops the fragment back stack first.
 */
public class FragmentActivity extends Activity {

    @Override
    public void onBackPressed() {
        // Pops the framework back stack, where the real class pops its support one.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
