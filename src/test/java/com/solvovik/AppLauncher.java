/*
 * Runs as a plain JUnit test so the app can be watched on the host instead of checked. The
 * ListView is looked up again after the wait because the lambda's copy stays inside it. An empty
 * or missing list still leads on to the printout and the screenshot.
 */
package com.solvovik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovik.ganeshdhun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does (GoldyApp, then DhunListActivity, from the manifest), waits for
 * the list, prints its rows and saves the screen to target/screen.png. Run it with the server
 * replacement up: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        DhunListActivity activity = Robolectric.setupActivity(DhunListActivity.class);
        try {
            // waitUntil throws AssertionError once its tries run out; catching it turns a silent
            // server into a printed note, so the screen is still saved.
            TestServer.waitUntil(() -> {
                ListView list = activity.findViewById(R.id.listView);
                return list != null && list.getChildCount() > 0;
            });
        } catch (AssertionError e) {
            System.out.println("The list did not show: the server did not answer.");
        }
        ListView list = activity.findViewById(R.id.listView);
        // The null check in the condition covers a layout without the list; with no children the
        // loop prints nothing.
        for (int row = 0; list != null && row < list.getChildCount(); row++) {
            View rowView = list.getChildAt(row);
            System.out.println("row " + row + ": " + ((TextView) rowView.findViewById(R.id.text)).getText()
                    + (rowView.findViewById(R.id.iv_hasmusic).getVisibility() == View.VISIBLE ? " [music]" : ""));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing onto a Canvas over it
        // captures the whole window as it stands.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compression throws; FileOutputStream needs
        // the target folder to exist already.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
