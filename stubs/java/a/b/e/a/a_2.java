package a.b.e.a;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
