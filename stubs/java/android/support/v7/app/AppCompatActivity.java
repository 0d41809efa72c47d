package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity, handing the work on to android.app.Activity.
 */
public class AppCompatActivity extends FragmentActivity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public void setSupportActionBar(Toolbar toolbar) {
        // Hands the toolbar to the framework's setActionBar, where the support class installs its
        // own action bar.
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
