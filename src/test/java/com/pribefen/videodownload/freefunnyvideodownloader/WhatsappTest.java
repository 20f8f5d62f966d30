/*
 * Checks Whatsapp_Status_Activity. statusList opens it from Home_Activity's WhatsApp handler and
 * lays it out. The tests put files in the statuses folder under external storage, tap one to copy
 * it into DownloadManager's folder, and then find it on the Downloads screen; without the folder,
 * the empty text shows.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.pribefen.videodownload.freefunnyvideodownloader.download_feature.DownloadManager;

import dailymotion.DailymotionServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhatsappTest {

    private static ListView statusList() throws Exception {
        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        home.Show_Whatsappstatus_clicks(null);
        // The server only has to answer while Home_Activity sets up.
        api.stop();
        Whatsapp_Status_Activity activity = Robolectric.buildActivity(Whatsapp_Status_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Layout makes the ListView create the rows that the tap needs.
        Wait.layout(screen);
        return screen.findViewById(R.id.file_list);
    }

    @Test
    public void statusesAreListedAndATapSavesOneToDownloads() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        Files.write(new File(statuses, "a.jpg").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(statuses, "b.mp4").toPath(), new byte[] {4, 5, 6, 7});

        ListView list = statusList();
        assertEquals(2, list.getCount());
        // Position 1 is b.mp4, as the toast confirms; the view comes from getChildAt, so layout
        // must already have run.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("b.mp4 saved to Downloads", ShadowToast.getTextOfLatestToast());
        File saved = new File(DownloadManager.folder(list.getContext()), "b.mp4");
        // The copy keeps the bytes exactly.
        assertArrayEquals(new byte[] {4, 5, 6, 7}, Files.readAllBytes(saved.toPath()));

        ListView downloads = DownloadsTest.downloadsList(
                Robolectric.buildActivity(Download_Activity.class).setup().get());
        // The saved file is the only entry on the Downloads screen.
        assertEquals(1, downloads.getCount());
    }

    @Test
    public void withoutTheStatusFolderTheEmptyTextShows() throws Exception {
        ListView list = statusList();
        assertEquals(0, list.getCount());
        // The empty text is a sibling of the list, found through its parent.
        View empty = ((View) list.getParent()).findViewById(R.id.file_list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
