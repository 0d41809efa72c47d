/*
 * Robolectric tests of the list screen's extras: the toolbar's share and privacy-policy items,
 * AppRater's rating dialog and its three buttons, the banner AdView online and offline, and
 * NetworkUtils' two-day check. Before each test a one-post category is written to the cache, so
 * the activity builds its list without a server. The rating and two-day state live in
 * SharedPreferences files, and the tests rewrite these directly to move time and launch counts
 * forward instead of waiting.
 */
package com.solvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solvovik.entity.CategoryResponse;
import com.solvovik.ganeshdhun.R;
import com.solvovik.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuRatingAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The share text must appear both in the action provider's intent and in the ACTION_SEND
     * wrapped by the chooser.
     */
    private static final String SHARE_TEXT =
            "Listen to devotional tunes offline with Devotional Tunes: market://details?id=com.solvovik.ganeshdhun";

    @Before
    public void cacheCategory() throws Exception {
        CategoryResponse.writeFile(context, TestServer.category("m1", "aarti"));
    }

    @Test
    public void menuSharesTheAppAndOpensThePrivacyPolicy() throws Exception {
        DhunListActivity activity = Robolectric.setupActivity(DhunListActivity.class);
        Menu menu = ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The share item may not be in the toolbar menu right after setup, so the test polls for
        // it.
        TestServer.waitUntil(() -> menu.findItem(R.id.menu_item_share) != null);
        assertTrue(menu.findItem(R.id.menu_item_share).getActionProvider() instanceof ShareActionProvider);
        // The framework ShareActionProvider hands its share intent to the ActivityChooserModel for
        // its history file, so reading that model back gives the intent the app set.
        Intent shared = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals("text/plain", shared.getType());
        assertEquals("Devotional Tunes", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(SHARE_TEXT, shared.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_share)));
        // getNextStartedActivity takes started intents off the shadow's queue in order, so each
        // call sees the one the previous selection started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_privacy_policy)));
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacypolicy.html", policy.getDataString());
    }

    @Test
    public void ratingDialogWaitsForFiveLaunchesAndThreeDaysAndHonoursEachButton() {
        DhunListActivity activity = Robolectric.setupActivity(DhunListActivity.class);
        // The test writes FIRST_LAUNCH_TIME and LAUNCH_COUNT in AppRater's preference file to set
        // elapsed days and earlier launches directly.
        SharedPreferences preferences = context.getSharedPreferences("com.solvovik.ganeshdhun.AppRater", Context.MODE_PRIVATE);
        long fourDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        for (int launch = 0; launch < 5; launch++) {
            AppRater.onAppLaunch(activity);
        }
        // Five launches reach the count, but the first launch time just recorded is under three
        // days old, so there is no dialog yet.
        assertNull("five launches, but not three days", ShadowDialog.getLatestDialog());

        // Backdating the first launch by four days meets the three-day rule, so this sixth launch
        // shows the dialog.
        preferences.edit().putLong("FIRST_LAUNCH_TIME", fourDaysAgo).commit();
        AppRater.onAppLaunch(activity);
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        assertEquals("Rate Devotional Tunes", ((TextView) later.findViewById(R.id.rate_text)).getText().toString());
        later.findViewById(R.id.remind_me_later_button).performClick();
        assertFalse(later.isShowing());
        // Remind me later sets the launch count back to zero, so a backdated time alone no longer
        // brings the dialog back and the latest dialog stays the same one.
        assertEquals(0, preferences.getLong("LAUNCH_COUNT", 0));
        preferences.edit().putLong("FIRST_LAUNCH_TIME", fourDaysAgo).commit();
        AppRater.onAppLaunch(activity);
        assertSame("the count started over", later, ShadowDialog.getLatestDialog());

        // A count of 4 plus this launch makes 5, and together with the backdated time set above, a
        // new dialog appears.
        preferences.edit().putLong("LAUNCH_COUNT", 4).commit();
        AppRater.onAppLaunch(activity);
        Dialog never = ShadowDialog.getLatestDialog();
        never.findViewById(R.id.remind_never_button).performClick();
        // After Never, a launch that would otherwise qualify shows no new dialog.
        AppRater.onAppLaunch(activity);
        assertSame(never, ShadowDialog.getLatestDialog());

        // clear() also wipes the Never choice; then a count of 4 and a four-day-old first launch
        // are restored, so the next launch shows a fresh dialog.
        preferences.edit().clear().putLong("LAUNCH_COUNT", 4).putLong("FIRST_LAUNCH_TIME", fourDaysAgo).commit();
        AppRater.onAppLaunch(activity);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_now_button).performClick();
        // Rate now opens the store page, and afterwards a further launch shows no new dialog.
        assertEquals("market://details?id=com.solvovik.ganeshdhun", shadowOf(activity).getNextStartedActivity().getDataString());
        AppRater.onAppLaunch(activity);
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerLoadsOnlineAndHidesOffline() {
        AdView online = Robolectric.setupActivity(DhunListActivity.class).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertEquals("Ad", online.getText().toString());

        // With no active network the activity hides the banner (GONE); online, the AdView stub's
        // loadAd sets its text to "Ad".
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdView offline = Robolectric.setupActivity(DhunListActivity.class).findViewById(R.id.adView);
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void twoDaysElapseFromTheFirstCall() {
        // The period counts from the first call, so two calls right away are false; setting time2
        // two days and a second back makes the next call true.
        assertFalse(NetworkUtils.isTwoDaysElapsed(context));
        assertFalse(NetworkUtils.isTwoDaysElapsed(context));
        context.getSharedPreferences("com.solvovik.ganeshdhun", Context.MODE_PRIVATE).edit()
                .putLong("time2", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2) - 1000).commit();
        assertTrue(NetworkUtils.isTwoDaysElapsed(context));
    }
}
