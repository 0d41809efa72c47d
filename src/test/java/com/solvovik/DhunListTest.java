/*
 * Robolectric tests of the dhun list screen, each seeding the cached category file, starting a
 * TestServer, or both, then launching DhunListActivity. Each test polls the main looper with
 * TestServer.waitUntil until the list, the loading dialog, the server's recorded headers or the
 * cache file reach the expected state. The cases are a start from the cache alone, a first run
 * behind a loading dialog, a first run with nothing listening, a refresh that sends the cached
 * modified time, and a 404 that must leave the cache as it was.
 */
package com.solvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovik.entity.CategoryResponse;
import com.solvovik.ganeshdhun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DhunListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * getChildAt gives only attached rows, so the row must be laid out and below getChildCount, or
     * this throws a NullPointerException.
     */
    private static String rowTitle(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text)).getText().toString();
    }

    /**
     * The check is for equality, so a list with more rows than expected keeps waiting until
     * waitUntil fails after ten seconds.
     */
    private static ListView waitForRows(DhunListActivity activity, int rows) throws InterruptedException {
        TestServer.waitUntil(() -> {
            ListView list = activity.findViewById(R.id.listView);
            return list != null && list.getChildCount() == rows;
        });
        return activity.findViewById(R.id.listView);
    }

    @Test
    public void cachedListShowsOneRowAPostWithTheMusicIconWhereThereIsAudio() throws Exception {
        // category gives each post audio named after its title unless the title ends in "-", so
        // row 0 has music and row 1 has none.
        CategoryResponse.writeFile(context, TestServer.category("m1", "ગણેશ", "આરતી-"));
        DhunListActivity activity = Robolectric.setupActivity(DhunListActivity.class);
        ListView list = waitForRows(activity, 2);
        assertEquals("ગણેશ", rowTitle(list, 0));
        assertEquals("આરતી-", rowTitle(list, 1));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_hasmusic).getVisibility());
        // A post without audio hides the icon as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_hasmusic).getVisibility());
    }

    @Test
    public void firstRunWaitsForTheServerAndCachesItsAnswer() throws Exception {
        // A held server takes the request but withholds its answer until answers is counted down,
        // which keeps the loading dialog up long enough to be checked.
        try (TestServer server = new TestServer(TestServer.category("m1", "one", "two", "three"), true)) {
            DhunListActivity activity = Robolectric.setupActivity(DhunListActivity.class);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
            server.answers.countDown();
            ListView list = waitForRows(activity, 3);
            assertEquals("three", rowTitle(list, 2));
            assertFalse(loading.isShowing());
            // With no cache the app sends no Last-Modified header; the server stores getFirst's
            // null as the string "null", one entry per category request.
            assertEquals(Arrays.asList("null"), server.lastModifiedHeaders);
            // The server's answer was written to the cache file, so a later run can start from it.
            assertEquals("one", CategoryResponse.readFile(context).data.posts.get(0).title);
        }
    }

    @Test
    public void firstRunWithoutTheServerClosesTheLoadingDialog() throws Exception {
        // No TestServer is started here, so nothing listens on the server's port; the test only
        // needs the dialog to close once the request fails.
        Robolectric.setupActivity(DhunListActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        TestServer.waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void laterRunShowsTheCacheAndRefreshesItWithItsModifiedTime() throws Exception {
        // The cached metadata.modified value is what the app must send back as the Last-Modified
        // request header.
        CategoryResponse.writeFile(context, TestServer.category("Mon, 01 Dec 2026", "cached"));
        try (TestServer server = new TestServer(TestServer.category("Tue, 02 Dec 2026", "fresh"), true)) {
            DhunListActivity activity = Robolectric.setupActivity(DhunListActivity.class);
            // The cached row shows while the held server still withholds its answer.
            assertEquals("cached", rowTitle(waitForRows(activity, 1), 0));
            server.answers.countDown();
            TestServer.waitUntil(() -> server.lastModifiedHeaders.size() == 1);
            assertEquals("Mon, 01 Dec 2026", server.lastModifiedHeaders.get(0));
            TestServer.waitUntil(() -> {
                // A read that throws counts as not yet, so the poll keeps going instead of failing
                // the test.
                try {
                    return CategoryResponse.readFile(context).data.posts.get(0).title.equals("fresh");
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    @Test
    public void laterRunKeepsTheCacheWhenTheServerHasNoCategory() throws Exception {
        CategoryResponse.writeFile(context, TestServer.category("m1", "cached"));
        // A null category makes the server answer 404, and since it is not held, it answers at
        // once.
        try (TestServer server = new TestServer(null, false)) {
            Robolectric.setupActivity(DhunListActivity.class);
            TestServer.waitUntil(() -> server.lastModifiedHeaders.size() == 1);
            Thread.sleep(1000);
            assertEquals("cached", CategoryResponse.readFile(context).data.posts.get(0).title);
        }
    }
}
