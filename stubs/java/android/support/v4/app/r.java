package android.support.v4.app;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentTransaction, handing the work on to
 * android.app.FragmentTransaction.
 */
public class r {
    private final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public r b(int containerViewId, h fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public r e(int containerViewId, h fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public r c(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int d() {
        return transaction.commit();
    }
}
