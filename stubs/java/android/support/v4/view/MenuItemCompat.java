package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

/**
 * Stand-in for the support library's MenuItemCompat.
 */
public class MenuItemCompat {

    public static ActionProvider getActionProvider(MenuItem item) {
        // Gives the framework ActionProvider; the support library returns its own ActionProvider
        // type.
        return item.getActionProvider();
    }
}
