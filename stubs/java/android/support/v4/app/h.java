package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, handing the work on to android.app.Fragment.
 */
public class h extends android.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return X(inflater, container, savedInstanceState);
    }

    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final i h() {
        return (i) getActivity();
    }

    public final Resources y() {
        return getResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b0();
    }

    public void b0() {
    }
}
