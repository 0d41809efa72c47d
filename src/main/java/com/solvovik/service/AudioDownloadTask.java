/*
 * Downloads one file on a background thread, reporting start, percent progress and a true or false
 * result to a listener on the UI thread. The URL is the first execute argument; bytes go to a
 * .temp sibling and are renamed onto the target path only after the copy completes, so a partial
 * file never sits at the target path.
 */
package com.solvovik.service;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioDownloadTask extends AsyncTask<String, String, String> {
    /**
     * Written in doInBackground and read in onPostExecute; it carries the result instead of the
     * String return value, which is always null.
     */
    private boolean success;
    private DownloadListener listener;
    private final String filePath;
    private final String tempPath;

    public AudioDownloadTask(String filePath, DownloadListener listener) {
        this.filePath = filePath;
        this.tempPath = filePath + ".temp";
        this.listener = listener;
    }

    public interface DownloadListener {
        void onDownloadFinished(Boolean status);

        void onDownloadProgress(String... status);

        void onDownloadStarted();
    }

    @Override
    protected String doInBackground(String... fUrl) {
        try {
            URL url = new URL(fUrl[0]);
            URLConnection conn = url.openConnection();
            conn.connect();

            int lenghtOfFile = conn.getContentLength();
            try (InputStream input = new BufferedInputStream(url.openStream());
                 OutputStream output = new FileOutputStream(tempPath)) {

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is a whole-percent string: 512 of 2048 bytes gives "25". It is not
                    // reported when the server gives no length (-1).
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    output.write(data, 0, count);
                }

                output.flush();
            }

            // renameTo returns false if the move fails, and that is reported as a failed download.
            success = new File(tempPath).renameTo(new File(filePath));
        } catch (Exception e) {
            success = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onDownloadFinished(success);
    }

    @Override
    protected void onProgressUpdate(String... s) {
        listener.onDownloadProgress(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onDownloadStarted();
    }
}
