package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, handing the work on to android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
