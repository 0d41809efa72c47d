package a.b.e.g;

import android.view.ActionProvider;
import android.view.MenuItem;

/**
 * Stand-in for the support library's MenuItemCompat.
 */
public class g {

    public static ActionProvider a(MenuItem item) {
        return item.getActionProvider();
    }
}
