/*
 * Hosts the dhun list and player screens in one fragment container and holds the state they read:
 * the category response and the selected post. onCreate shows a cached category response at once
 * and refreshes it in the background; without a usable cache it shows a loading dialog and opens
 * the list only after the first fetch succeeds. PlayerFragment starts downloads here, and the
 * activity runs the AudioDownloadTask, drives the progress dialog from its listener callbacks and
 * hands the result to the stored DownloadCallback. Going back from the player may show an
 * interstitial, at most once per resume.
 */
package com.solvovik;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovik.entity.CategoryResponse;
import com.solvovik.entity.PostEntity;
import com.solvovik.ganeshdhun.R;
import com.solvovik.service.AppServices;
import com.solvovik.service.AudioDownloadTask;
import com.solvovik.service.AudioDownloadTask.DownloadListener;
import com.solvovik.service.DownloadCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;

public class DhunListActivity extends AppCompatActivity implements DownloadListener {

    private final FragmentManager fragmentManager;
    private Toolbar toolbar = null;
    /**
     * Set when the list is added or a post is shown, and reset to the list tag on back;
     * onBackPressed uses it to tell leaving the player from leaving the list.
     */
    private String currentFragmentTag;
    private AdManager adManager;
    private ProgressDialog downloadDialog;
    private ProgressDialog loadingDialog;
    /**
     * Set true in onResume and cleared on the first back from the player, so at most one
     * interstitial attempt happens per resume.
     */
    private boolean canShowAd;
    /**
     * Only the latest downloadAudio caller is kept and told the result.
     */
    private DownloadCallback downloadCallback = null;
    private CategoryResponse categoryResponse = null;

    public PostEntity getSelectedPost() {
        return selectedPost;
    }

    private PostEntity selectedPost = null;

    public DhunListActivity() {
        fragmentManager = this.getSupportFragmentManager();
        currentFragmentTag = "";
    }

    /**
     * Uses add, not replace, so each call stacks another list fragment; onCreate calls it for a
     * cached response and otherwise leaves it to the first-run fetch.
     */
    private void showListFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentFragmentTag = DhunListFragment.TAG;
        fragmentTransaction.add(R.id.fragment, new DhunListFragment());
        fragmentTransaction.commit();
    }
    /**
     * With showLoading true this is the first-run path: a loading dialog, a toast on error and the
     * list opened after success. With it false it is a silent refresh that only updates the cache
     * file and the field; a list already on screen keeps its old posts.
     */
    private void loadCategories(final Boolean showLoading, String lastModifiedTime) {
        if(showLoading) {
            loadingDialog = ProgressDialog.show(this, "Please wait", "Preparing for the first time.", true);
        }
        Call<CategoryResponse> call = AppServices.getInstance().networkService.getCategory(lastModifiedTime, getString(R.string.package_url_key));
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                try {
                    CategoryResponse categoryResponse=  response.body();
                    // An error status has no body, which must not replace the cached response.
                    if (categoryResponse == null) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    // The cache is written before the field is set, so a failed write skips the
                    // update and ends in the catch below.
                    CategoryResponse.writeFile(getApplicationContext(), categoryResponse);
                    setCategoryResponse(categoryResponse);
                    if(showLoading) {
                        loadingDialog.dismiss();
                    }

                }catch(Exception exception) {
                    if(showLoading) {
                        loadingDialog.dismiss();
                        Toast.makeText(DhunListActivity.this, "Something went wrong. Try after sometime.", Toast.LENGTH_LONG).show();
                    }
                }
                // This runs even after a failure, so the list fragment can open with whatever
                // response is currently set, if one is.
                if(showLoading && getCategoryResponse() != null) {
                    showListFragment();
                }
            }

            // Network or conversion failure: any cached response stays in use and no list is
            // opened.
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                t.printStackTrace();
                Log.e("tag", String.valueOf(t.getMessage()));
                if(showLoading) {
                    loadingDialog.dismiss();
                    Toast.makeText(DhunListActivity.this, "Something went wrong. Try after sometime.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setCategoryResponse(CategoryResponse categoryResponse) {
        this.categoryResponse = categoryResponse;
    }

    public CategoryResponse getCategoryResponse() {
        return categoryResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhun_listing);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.adManager = new AdManager(this);
        adManager.loadBannerAd(findViewById(R.id.adView));
        // Any error while reading or using the cache falls back to the first-run fetch with a
        // loading dialog.
        try {
            CategoryResponse categoryResponse = CategoryResponse.readFile(getApplicationContext());
            if(categoryResponse==null) {
                loadCategories(true, null);
            } else {
                setCategoryResponse(categoryResponse);
                showListFragment();
                loadCategories(false, categoryResponse.data.metadata.modified);
            }
        }catch(Exception exception) {
            Log.e("Tag", String.valueOf(exception.getMessage()));
            loadCategories(true, null);
        }

    }

    /**
     * Reads the Toolbar's private mTitleTextView by reflection to set a Gujarati font from assets
     * along with the text; if the field is missing or unreadable, the trace is printed and the
     * title is left as it was.
     */
    public void setToolbarTitle(String title) {
        Field f;
        try {
            f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView titleTextView;
            try {
                titleTextView = (TextView) f.get(toolbar);
                Typeface normal = Typeface.createFromAsset(getAssets(),  "fonts/NotoSansGujaratiUI-Regular.ttf");
                titleTextView.setTypeface(normal);
                titleTextView.setText(title);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    /**
     * The player goes on the back stack, so back returns to the list; selectedPost is set first
     * because PlayerFragment reads it while building its view.
     */
    public void showPost(PostEntity post) {
        selectedPost = post;
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        String name = PlayerFragment.TAG;
        fragmentTransaction.replace(R.id.fragment, new PlayerFragment()).addToBackStack(name);
        currentFragmentTag = name;
        fragmentTransaction.commit();
    }

    /**
     * The URL is base_url + "/attachment/" + audio, so for audio "a.mp3" it ends in
     * "/attachment/a.mp3". Progress and the result come back through the listener methods below.
     */
    public void downloadAudio(String audio, String path, DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        String audioUrl = getString(R.string.base_url) + "/attachment/" + audio;
        AudioDownloadTask downloadTask = new AudioDownloadTask(path, this);
        downloadTask.execute(audioUrl);
    }

    @Override
    public void onDownloadProgress(String... values) {
        // downloadDialog exists only once onDownloadStarted has shown dialog 0, and values[0] must
        // be an integer string or parseInt throws.
        downloadDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    public void onDownloadStarted() {
        // With the managed-dialog API, onCreateDialog builds dialog 0 on the first showDialog and
        // later calls reuse it.
        showDialog(0);
    }

    @Override
    public void onDownloadFinished(Boolean isDownloaded){
        if(downloadCallback != null) {
            downloadCallback.onDownloadResult(isDownloaded);
        }
        dismissDialog(0);
    }

    @Override
    public void onBackPressed() {
        // super handles back first; afterwards any back press while the tag is not the list tag is
        // taken as leaving the player.
        super.onBackPressed();
        String name = DhunListFragment.TAG;
        if (!name.equals(currentFragmentTag)) {
            if (this.canShowAd) {
                this.canShowAd = false;
                this.adManager.showInterstitial();
            }
            currentFragmentTag = name;
        }
    }

    /**
     * Only id 0 is handled: it builds the non-cancelable horizontal download dialog and keeps it
     * in downloadDialog for progress updates. Other ids get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id){
            case 0:
                downloadDialog = new ProgressDialog(this);
                downloadDialog.setMessage("Once downloaded, you can play it offline anytime.");
                downloadDialog.setTitle("Downloading");
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // disable dismiss by tapping outside of the dialog
                downloadDialog.setCancelable(false);
                downloadDialog.show();
                return downloadDialog;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // If the share item has a provider, it gets a plain-text intent with the app name as
        // subject and shareMsg filled with the app name and package id; otherwise sharing still
        // works through onOptionsItemSelected, which sends the same text through a chooser.
        ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
        if (actionProvider != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareMessage = getString(R.string.shareMsg, getString(R.string.app_name),
                    "com.solvovik.ganeshdhun");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            actionProvider.setShareIntent(shareIntent);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.menu_item_share) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shareMsg, getString(R.string.app_name),
                            "com.solvovik.ganeshdhun"));
            startActivity(Intent.createChooser(intent, "Share via"));
            return true;

        }else if (item.getItemId() == R.id.menu_privacy_policy) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacypolicy.html"));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.canShowAd = true;
    }
}
