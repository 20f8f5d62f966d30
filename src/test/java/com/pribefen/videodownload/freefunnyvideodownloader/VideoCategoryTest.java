/*
 * Checks Video_Category_activity, whose four tabs each put a fragment with one channel's videos
 * into category_container. The tests select each tab, wait for the list's adapter or a toast, and
 * check that no loading dialog stays open. Paging is checked through the fragment's public
 * pageNumber field, read by reflection so that any fragment class with that field works.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.pribefen.videodownload.freefunnyvideodownloader.Videos_Category.Video_Category_activity;

import dailymotion.DailymotionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {

    /**
     * Fails if any dialog shown since the test began is still showing.
     */
    private static void assertNoDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static int pageNumber(Fragment fragment) {
        try {
            // getField sees only public fields; a missing one fails the test as an AssertionError.
            return fragment.getClass().getField("pageNumber").getInt(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachTabShowsTheVideosOfItsChannel() throws Exception {
        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        // Leaving the screen before the videos arrive closes the dialog with it.
        Robolectric.buildActivity(Video_Category_activity.class).create().start().stop().destroy();
        assertNoDialogShown();
        Video_Category_activity activity = Robolectric.buildActivity(Video_Category_activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.category_tabs);
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            // Idling commits the fragment transaction that the tab selection made.
            Wait.idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.category_container);
            RecyclerView list = (RecyclerView) fragment.getView();
            // 20 videos spread over four channels give 5 each; in webcam x8a999 is refused, which
            // leaves 5 there too.
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
            // The pause lets late answers arrive, so extra rows would be caught.
            Thread.sleep(200);
            Wait.idle();
            assertNoDialogShown();
            // Videos x8a001 to x8a020 go round the channels animals, news, tv, webcam; the webcam
            // channel also lists x8a999, whose details are refused.
            assertEquals(HomeActivityTest.ids(tab + 1, 20, 4),
                    HomeActivityTest.idsOf(((Rv_Dailymotion_video_Set_Adapter) list.getAdapter()).videoList));

            // Scrolling on at the bottom before the next page answers asks for it once.
            int next = pageNumber(fragment);
            // A small height lets the scrolls below move the list between its top and its bottom.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
            list.scrollBy(0, 5000);
            list.scrollBy(0, -5000);
            list.scrollBy(0, 5000);
            Wait.until(() -> pageNumber(fragment) > next);
            Thread.sleep(200);
            Wait.idle();
            // One request went out: next + 1, not next + 2.
            assertEquals(next + 1, pageNumber(fragment));
        }
        api.stop();
    }

    @Test
    public void aRefusedListClosesTheDialogAndIsReported() throws Exception {
        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url() + "missing/";
        Video_Category_activity activity = Robolectric.buildActivity(Video_Category_activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.category_tabs);
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            // Each failed tab shows one toast, so after tab t the count is t + 1.
            int shown = tab + 1;
            Wait.until(() -> ShadowToast.shownToastCount() >= shown);
            assertNoDialogShown();
            assertEquals(shown, ShadowToast.shownToastCount());
            assertEquals("So long for fetch", ShadowToast.getTextOfLatestToast());
        }
        api.stop();
    }
}
