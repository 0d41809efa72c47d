/*
 * Plays the audio of the post selected in DhunListActivity and shows its image, title and
 * description. The audio's local path comes from getAudioPath: a hidden .dhun folder on external
 * storage when writing there is permitted, otherwise the external cache directory. If the file
 * exists when the view is built, a MediaPlayer is made at once; otherwise a tap on play asks the
 * activity to download it, and a successful result simulates another tap so playback starts. A
 * Handler runnable moves the seek bar to the player position every second until onDestroy removes
 * it and releases the player.
 */
package com.solvovik;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovik.entity.PostEntity;
import com.solvovik.ganeshdhun.R;
import com.solvovik.service.AppServices;
import com.solvovik.service.DownloadCallback;
import com.solvovik.views.PlayPauseAnimation.PlayPauseView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class PlayerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, DownloadCallback {

    public static final String TAG = PlayerFragment.class.getName();
    private final Handler handler;
    private final Runnable progressUpdater;
    /**
     * Flips on each play or pause tap and on completion, with one playPauseView toggle each time,
     * so the icon follows playback.
     */
    private boolean isPlaying;
    private MediaPlayer player;
    private SeekBar seekBar;
    private PlayPauseView playPauseView;

    public PlayerFragment() {
        this.handler = new Handler();
        this.seekBar = null;
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                updateSeekBar();
            }
        };
    }

    /**
     * A null path, returned when no location is usable, counts as missing.
     */
    private boolean fileExists(String path) {
        if (path == null) { return false; }
        File f = new File(path);
        return f.exists();
    }

    /**
     * Returns null without permission, with storage missing or read-only, when the folder or its
     * empty .nomedia file cannot be created, or when the name resolves outside the folder.
     */
    private String buildExternalPath(final String audio, boolean storagePermission) {
        if (storagePermission) {
            File root = Environment.getExternalStorageDirectory();
            if (root.exists() && root.canWrite()) {
                File dhunDirectory = new File(root, ".dhun");
                if (!dhunDirectory.exists() && !dhunDirectory.mkdirs()) { return null; }
                File noMedia = new File(dhunDirectory, ".nomedia");
                try {
                    noMedia.createNewFile();
                    File audioFile = new File(dhunDirectory, audio);
                    // Rejects names such as "../x" that would point outside .dhun.
                    if (!isInsideDirectory(dhunDirectory, audioFile)) { return null; }
                    return audioFile.getAbsolutePath();
                } catch (IOException ignored) {}
            }
        }
        return null;
    }

    /**
     * The result serves both as the existence check and as the download target. Because a usable
     * .dhun path is preferred, a file saved earlier to the cache directory is not found once
     * permission is later granted.
     */
    private String getAudioPath(final String audio) {
        final Activity activity = this.getActivity();
        if (activity == null || TextUtils.isEmpty(audio)) { return null; }

        // check permissions
        boolean storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // prefer using public Environment
        final String environmentPath = buildExternalPath(audio, storagePermission);
        if (environmentPath != null) { return environmentPath; }

        // fall back to the external cache directory
        final File cacheDir = this.getActivity().getExternalCacheDir();
        if (cacheDir != null) {
            final String cachePath = String.format("%s/%s", cacheDir.getAbsolutePath(), audio);
            final File cacheFile = new File(cachePath);
            if (!isInsideDirectory(cacheDir, cacheFile)) { return null; }
            // Subfolders in the name are not created: for "d/a.mp3" the folder cache/d must
            // already exist.
            if (cacheFile.getParentFile().exists()
                    && cacheFile.getParentFile().canWrite()) { return cachePath; }
        }

        return null;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links first; the trailing separator stops a
     * sibling such as ".dhunX" from matching ".dhun". An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the player's position, so it is called only after player has been created.
     */
    private void updateSeekBar() {
        if (this.seekBar != null) {
            this.seekBar.setProgress(this.player.getCurrentPosition());
        }
        // Reschedules itself every second until onDestroy removes the callback.
        this.handler.postDelayed(this.progressUpdater, 1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        View fragmentView = inflater.inflate(R.layout.fragment_content, container, false);
        RelativeLayout playerPanel = fragmentView.findViewById(R.id.playerPanel);
        playPauseView = fragmentView.findViewById(R.id.play_pause_view);
		playPauseView.toggle();
        this.seekBar = fragmentView.findViewById(R.id.seekbar);
        this.seekBar.setEnabled(false);
        this.seekBar.setOnSeekBarChangeListener(this);

        // get the selected post to play
        final DhunListActivity activity = (DhunListActivity) this.getActivity();
        final PostEntity post = activity.getSelectedPost();
        final String localAudioPath = getAudioPath(post.audio);
        final boolean exists = this.fileExists(localAudioPath);
        if (exists) {
            this.seekBar.setEnabled(true);
            // MediaPlayer.create returns a prepared player, so its duration in milliseconds can be
            // read at once as the seek bar maximum.
            this.player = MediaPlayer.create(this.getActivity(), Uri.parse(localAudioPath));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) 
					{
						// Completion resets the icon only if playback was running; the next tap
						// calls start, which plays again from the beginning.
						if (isPlaying) {
							isPlaying = false;
							playPauseView.toggle();
						}
					}});

            this.seekBar.setMax(this.player.getDuration());
            this.updateSeekBar();
        } else {
            this.seekBar.setEnabled(false);
        }

        // Each tap recomputes the path, so a file downloaded since the view was built is found and
        // its player made on demand.
        this.playPauseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final DhunListActivity activity = (DhunListActivity) PlayerFragment.this.getActivity();
					if (activity == null) { return; }
					// check permissions
					int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// Only codes other than granted and denied trigger a request, so a
					// denied permission falls through to the cache path.
					if (permission != PackageManager.PERMISSION_GRANTED && permission != PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
						return;
					}

					// check the audio file : whether download file or not
					final String localAudioPath = getAudioPath(post.audio);
					final boolean exists = fileExists(localAudioPath);
					if (!exists) {
						// The path may be null when no location is writable; it is passed to the
						// download as is.
						activity.downloadAudio(post.audio, localAudioPath, PlayerFragment.this);

					} else {

						// Reached on the first tap after a download, since onCreateView makes a
						// player only when the file already existed.
						if (player == null) {
							seekBar.setEnabled(true);
							player = MediaPlayer.create(getActivity(), Uri.parse(localAudioPath));
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
								@Override
								public void onCompletion(MediaPlayer mediaPlayer) 
								{
									if (isPlaying) {
										isPlaying = false;
										playPauseView.toggle();
									}
								}});

							seekBar.setMax(player.getDuration());
							updateSeekBar();
						}

						if (!isPlaying) {
							player.start();
							isPlaying = true;
						} else {
							player.pause();
							isPlaying = false;
						}
						playPauseView.toggle();
					}
				}
			});

        playerPanel.setVisibility(post.audio.equals("") ? View.GONE : View.VISIBLE);

        //get the imageview by id
        ImageView imageView = fragmentView.findViewById(R.id.imageBackground);
        final String imageUrl = post.image;
        // Picasso loads a non-empty URL with the default image as placeholder; a null or empty URL
        // sets that image directly.
        if(imageUrl != null && imageUrl.length() != 0) {
            Picasso.with(this.getActivity())
				.load(imageUrl)
				.placeholder(R.drawable.god_800_600)
				.into(imageView);
			

        } else {
            // use default image in case of empty image url
            imageView.setImageResource(R.drawable.god_800_600);
        }

        activity.setToolbarTitle(post.title);
        TextView desc=fragmentView.findViewById(R.id.description);
        Typeface normal = AppServices.getInstance().typeface;
        desc.setTypeface(normal);
        desc.setText(post.description);
        // Counts each opened post as a launch for the rating prompt.
        AppRater.onAppLaunch(activity);
        return fragmentView;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set by updateSeekBar arrives with fromUser false, so only user drags seek the
        // player.
        if (fromUser) {
            if (this.player != null) {
                this.player.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onDownloadResult(Boolean isDownloaded) {
        // On success the simulated click finds the new file, builds the player and starts
        // playback.
        if(isDownloaded) {
            Toast.makeText(this.getActivity(), "Download Complete", Toast.LENGTH_LONG).show();
            seekBar.setEnabled(true);
            playPauseView.performClick();
        }else {
            Toast.makeText(this.getActivity(), "Error occurred while downloading. Check internet connection and Try again!!!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        // Stops playback when the fragment is torn down, so audio does not continue after back is
        // pressed, then stops the seek bar updates and frees the player.
        super.onDestroy();
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.player != null) {
            this.player.stop();
            this.player.release();
        }
    }
}
