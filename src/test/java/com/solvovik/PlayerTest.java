/*
 * Robolectric tests of opening a post from the list and playing its audio in PlayerFragment. Each
 * test starts from a cached two-post category in which only the first post has audio and an image
 * URL. An unheld TestServer serves that category, and the test closes the server afterwards. The
 * activity is built through a controller so it can later be paused and resumed. Private fields,
 * the stub Toolbar's title view and the fragment's MediaPlayer, are read by reflection, and the
 * interstitial count is read from the log.
 */
package com.solvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvovik.entity.CategoryResponse;
import com.solvovik.ganeshdhun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private TestServer server;
    private ActivityController<DhunListActivity> controller;
    private DhunListActivity activity;

    @Before
    public void start() throws Exception {
        // The device's part: the host's MediaPlayer knows every file as ten seconds of audio.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        CategoryResponse category = TestServer.category("m1", "aarti", "stuti-");
        // Only the first post points at the test server for its image, so the second keeps the
        // built-in drawable while the first loads through Picasso.
        category.data.posts.get(0).image = "http://localhost:8080/attachment/aarti.png";
        CategoryResponse.writeFile(RuntimeEnvironment.getApplication(), category);
        server = new TestServer(category, false);
        // The server answers /attachment/aarti.png from this map; the PNG path is relative to the
        // working directory.
        server.attachments.put("aarti.png", Files.readAllBytes(new File("stubs/server/data/attachment/aarti.png").toPath()));
        // The controller is kept so a test can drive pause and resume later.
        controller = Robolectric.buildActivity(DhunListActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        server.close();
    }

    private void openPost(int row) throws InterruptedException {
        TestServer.waitUntil(() -> {
            ListView list = activity.findViewById(R.id.listView);
            return list != null && list.getChildCount() == 2;
        });
        ListView list = activity.findViewById(R.id.listView);
        // Position and id both equal the row, and the click fires the list's item listener as a
        // tap would; the player panel appearing shows the post view is up.
        list.performItemClick(list.getChildAt(row), row, row);
        TestServer.waitUntil(() -> activity.findViewById(R.id.playerPanel) != null);
    }

    private String toolbarTitle() throws Exception {
        // The stub Toolbar stores the child TextView whose text matched in setTitle in
        // mTitleTextView, so this reads the shown title.
        Field title = android.support.v7.widget.Toolbar.class.getDeclaredField("mTitleTextView");
        title.setAccessible(true);
        return ((TextView) title.get(activity.findViewById(R.id.toolbar))).getText().toString();
    }

    private MediaPlayer player() throws Exception {
        Field player = PlayerFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        // The fragment is found in the platform fragment manager because the support stubs pass
        // their transactions there.
        return (MediaPlayer) player.get(activity.getFragmentManager().findFragmentById(R.id.fragment));
    }

    @Test
    public void openingAPostShowsItsTitleDescriptionImageAndPanel() throws Exception {
        openPost(1);
        assertEquals("stuti-", toolbarTitle());
        assertEquals("વર્ણન stuti-", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        // The second post's title ends in "-", so it has no audio and the player panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.playerPanel).getVisibility());
        ImageView image = activity.findViewById(R.id.imageBackground);
        // With an empty image URL the background keeps the god_800_600 resource.
        assertEquals(R.drawable.god_800_600, shadowOf(image.getDrawable()).getCreatedFromResId());

        activity.onBackPressed();
        openPost(0);
        assertEquals("aarti", toolbarTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerPanel).getVisibility());
        ImageView loaded = activity.findViewById(R.id.imageBackground);
        // Picasso fills the view asynchronously, so the test polls until the drawable's class is
        // Picasso's.
        TestServer.waitUntil(() -> loaded.getDrawable() != null
                && loaded.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void firstTapDownloadsThenPlaysAndTheNextTapPauses() throws Exception {
        // The shadow MediaPlayer reports ten seconds for any source, so 5000 zero bytes are enough
        // as the audio file.
        server.attachments.put("aarti.mp3", new byte[5000]);
        openPost(0);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // Before any audio is loaded, the seek bar is disabled.
        assertFalse(seekBar.isEnabled());
        activity.findViewById(R.id.play_pause_view).performClick();
        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download finishes off the test's control flow, so the "Download Complete" toast
        // marks its end.
        TestServer.waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, new File(activity.getExternalCacheDir(), "aarti.mp3").length());
        assertEquals(100, download.getProgress());
        assertFalse(download.isShowing());
        assertTrue(player().isPlaying());
        // The seek bar's max is the 10000 ms duration from the media info provider, and its
        // progress advances only as waitUntil idles the looper clock.
        assertEquals(10000, seekBar.getMax());
        TestServer.waitUntil(() -> seekBar.getProgress() >= 2000);

        activity.findViewById(R.id.play_pause_view).performClick();
        MediaPlayer player = player();
        assertFalse(player.isPlaying());
        ((PlayerFragment) activity.getFragmentManager().findFragmentById(R.id.fragment)).onProgressChanged(seekBar, 9500, true);
        TestServer.waitUntil(() -> player.getCurrentPosition() == 9500);
        // Playing from 9500 ms reaches the 10000 ms end as the looper clock advances, and
        // completion stops the player.
        activity.findViewById(R.id.play_pause_view).performClick();
        TestServer.waitUntil(() -> !player.isPlaying());
        // Completion put the button back, so the next tap plays again.
        activity.findViewById(R.id.play_pause_view).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aMissingAttachmentGivesTheErrorToastAndNoFile() throws Exception {
        // No aarti.mp3 attachment is registered, so the server answers 404.
        openPost(0);
        activity.findViewById(R.id.play_pause_view).performClick();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred while downloading."));
        // A failed download leaves no file in the external cache directory.
        assertEquals(0, activity.getExternalCacheDir().list().length);
    }

    @Test
    public void backStopsThePlayerAndShowsOneInterstitialPerResume() throws Exception {
        // A cached file named after the audio lets the tap play at once, without a download.
        Files.write(new File(activity.getExternalCacheDir(), "aarti.mp3").toPath(), new byte[10]);
        openPost(0);
        activity.findViewById(R.id.play_pause_view).performClick();
        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Nothing is left scheduled: the seek bar updater stopped with the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two idle seconds nothing is scheduled, which shows that the seek bar updater did
        // not post itself again.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertNotEquals(null, activity.findViewById(R.id.listView));
        // The InterstitialAd stub logs one line per show and must be loaded again before the next
        // show, so the log count is the show count.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        openPost(0);
        activity.onBackPressed();
        // A second back within the same resume shows no ad; after pause and resume, the next back
        // shows one more.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        controller.pause().resume();
        openPost(0);
        activity.onBackPressed();
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Back from the list itself finishes the activity without another interstitial.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
