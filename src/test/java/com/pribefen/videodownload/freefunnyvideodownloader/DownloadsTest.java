/*
 * Robolectric test of the whole download path. It checks an empty downloads screen, then has a
 * page in MainActivity offer a file served by a local HttpServer. The DownloadManager service
 * fetches that file into the downloads folder, and an error response is skipped. Finally the
 * downloads screen lists the file and opens it with ACTION_VIEW.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribefen.videodownload.freefunnyvideodownloader.download_feature.DownloadManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Lays out Download_Activity and returns its list.
     */
    static ListView downloadsList(Download_Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Wait.layout(screen);
        return screen.findViewById(R.id.file_list);
    }

    @Test
    public void aDownloadOfferedByAPageLandsInTheDownloadsFolderAndOpens() throws Exception {
        // The folder starts empty, so the list has no rows and shows the empty text instead.
        ListView empty = downloadsList(Robolectric.buildActivity(Download_Activity.class).setup().get());
        assertEquals(0, empty.getCount());
        TextView emptyText = ((View) empty.getParent()).findViewById(R.id.file_list_empty);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals("No downloads yet", emptyText.getText().toString());

        byte[] video = "not really a video, but bytes all the same".getBytes();
        // Port 0 lets the system pick a free loopback port, which is read back to build the base
        // url.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/clip.mp4", exchange -> {
            // Sends the exact length, so the download receives exactly these bytes.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";

        // MainActivity gets the base url as its start page, which creates the current window whose
        // WebView offers the download.
        MainActivity browser = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("url", base)).setup().get();
        WebView page = browser.browserFragment.currentWindow.webView;
        // Calls the page's download listener directly, as a download link would, instead of
        // loading real content.
        shadowOf(page).getDownloadListener().onDownloadStart(base + "clip.mp4", "", "", "video/mp4", video.length);
        // Robolectric records startService instead of running it, so the service is built and
        // started by hand from the recorded intent.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), request.getComponent().getClassName());
        DownloadManager service = Robolectric.buildService(DownloadManager.class, request).create().get();
        // With startId 1, download runs on the service's own worker thread, so the check below
        // waits until the file reaches the full length.
        service.onStartCommand(request, 0, 1);
        File file = new File(DownloadManager.folder(service), "clip.mp4");
        Wait.until(() -> file.length() == video.length);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        // An error page is not saved.
        service.download(base + "missing.mp4");
        // The server has no context matching missing.mp4, so it answers 404 and download saves
        // nothing.
        assertFalse(new File(DownloadManager.folder(service), "missing.mp4").exists());
        server.stop(0);

        // A fresh screen lists the folder again, which now holds only clip.mp4.
        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        ListView list = downloadsList(downloads);
        assertEquals(1, list.getCount());
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("clip.mp4"));
        // Tapping row 0 must open clip.mp4 through its file Uri; Robolectric records the started
        // activity instead of launching it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent view = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
    }
}
