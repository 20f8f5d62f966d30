package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {

    @Test
    public void eachTabShowsTheVideosOfItsChannel() throws Exception {
        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        Video_Category_activity activity = Robolectric.buildActivity(Video_Category_activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.category_tabs);
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            Wait.idle();
            RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.category_container).getView();
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
            Thread.sleep(200);
            Wait.idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Videos x8a001 to x8a020 go round the channels animals, news, tv, webcam; the webcam
            // channel also lists x8a999, whose details are refused.
            assertEquals(HomeActivityTest.ids(tab + 1, 20, 4),
                    HomeActivityTest.idsOf(((Rv_Dailymotion_video_Set_Adapter) list.getAdapter()).videoList));
        }
        api.stop();
    }
}
