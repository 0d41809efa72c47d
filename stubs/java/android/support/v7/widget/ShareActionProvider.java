package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's ShareActionProvider, on android.widget.ShareActionProvider.
 */
public class ShareActionProvider extends android.widget.ShareActionProvider {

    public ShareActionProvider(Context context) {
        // Derives from the framework provider; the support class builds on the support
        // ActionProvider.
        super(context);
    }
}
