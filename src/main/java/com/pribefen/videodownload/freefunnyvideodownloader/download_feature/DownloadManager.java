/*
 * Started service that downloads one url per start request. onStartCommand reads the "url" extra
 * and hands it to a new thread, which calls download and then stops this start id. download saves
 * only HTTP 200 bodies, named after the url, through save. Other screens also use save to copy
 * streams into the folder that folder returns.
 */
package com.pribefen.videodownload.freefunnyvideodownloader.download_feature;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the intent's "url" extra into the downloads folder on a worker thread.
 */
public class DownloadManager extends Service {

    /**
     * The downloads folder: downloads and saved statuses land here.
     */
    public static File folder(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable;
        // DownloadsFragment.listFiles treats a null folder as empty.
        return context.getExternalFilesDir("Downloads");
    }

    /**
     * Writes the stream into the file, which is deleted again when the copy fails.
     */
    public static void save(InputStream in, File file) throws IOException {
        // try-with-resources closes both streams, including the input passed in, even when the
        // copy fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Deleting after a failure keeps a partial file out of the list, and rethrowing still
            // lets the caller report the error.
            file.delete();
            throw e;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
                // stopSelf(startId) stops the service only if this is the latest start request, so
                // parallel downloads keep it running until the last one ends.
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the download is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * Blocks on the network, so it runs off the main thread, as onStartCommand arranges.
     */
    public final void download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // An error page is not saved as the file.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // guessFileName takes the name from the url, so .../files/clip.mp4 is saved as
                // clip.mp4; an existing file with that name is overwritten.
                save(connection.getInputStream(), new File(folder(this), URLUtil.guessFileName(url, null, null)));
            }
            connection.disconnect();
        } catch (IOException e) {
            // Failures are only logged, so no file appears for this url.
            Log.d("TAG", "download failed: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
