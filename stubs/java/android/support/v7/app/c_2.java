package android.support.v7.app;

import android.support.v4.app.i;
import android.support.v4.app.m;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity, handing the work on to android.app.Activity.
 */
public class c_2 extends i {
    private final m fragmentManager = new m(this);

    public void C(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public m m() {
        return fragmentManager;
    }
}
