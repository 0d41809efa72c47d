package com.solvovik;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvovik.ganeshdhun.R;

/**
 * Dialog asking the user to rate the app, with options to be reminded
 * later or never be asked again.
 *
 */
public class AppRater {
    private static final String PREF_NAME = "com.solvovik.ganeshdhun.AppRater";

    /**
     * Counts a launch and shows the rating dialog once the app has been
     * launched enough times over enough days.
     *
     * @param context  a Context, to retrieve the stored usage data.
     */
    public static void onAppLaunch(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (preferences.getBoolean("DO_NOT_SHOW_AGAIN", false)) { return ; }

        SharedPreferences.Editor editor = preferences.edit();

        // Increment launch counter
        long launch_count = preferences.getLong("LAUNCH_COUNT", 0) + 1;
        editor.putLong("LAUNCH_COUNT", launch_count);

        // Get date of first launch
        long date_firstLaunch = preferences.getLong("FIRST_LAUNCH_TIME", 0);
        // A stored 0 means no first launch has been recorded yet.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("FIRST_LAUNCH_TIME", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= 5) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 60 * 60 * 1000)) {
                showRatingDialog(context, editor);
            }
        }

        // Saves the counter and first-launch time. This runs after the dialog has been built, so
        // "remind me later" taking effect on a click is not affected.
        editor.apply();
    }
    /**
     * Manually shows the  prompt dialog.
     *
     * @param context  a Context, to retrieve the stored usage data.
     */
    private static void showRatingDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.show();

        Button rateNowButton = dialog
                .findViewById(R.id.rate_now_button);

        Button remindMeLaterButton = dialog
                .findViewById(R.id.remind_me_later_button);

        Button remindNeverButton = dialog
                .findViewById(R.id.remind_never_button);

        TextView rate_text = dialog.findViewById(R.id.rate_text);
        TextView rate_desc = dialog.findViewById(R.id.rate_desc);

        String appName = context.getString(R.string.app_name);
        rate_text.setText("Rate " + appName);
        rate_desc.setText("Enjoying " + appName + "? Then please take a minute to rate it. Your feedback will help us improve and make a better product for you.");
        rateNowButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=com.solvovik.ganeshdhun")));
                        if (editor != null) {
                            editor.putBoolean("DO_NOT_SHOW_AGAIN", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                    }
                });

        remindMeLaterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing all keys resets the launch count and first-launch time, so the 5-launch
                // and 3-day wait starts over.
                SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
                dialog.dismiss();
            }
        });

        remindNeverButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("DO_NOT_SHOW_AGAIN", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
