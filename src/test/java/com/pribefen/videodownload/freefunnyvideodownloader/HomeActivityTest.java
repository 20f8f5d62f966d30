/*
 * Checks Home_Activity, the screen with the Dailymotion feed, shortcut buttons, an overflow menu
 * and a bottom bar. Before each test a DailymotionServer is started and VDApp.apiUrl is pointed at
 * it before the activity is built, because setup already requests the feed; after each test the
 * server is stopped. Feed tests wait with Wait.until for callbacks on the main looper and compare
 * ids as sorted sets from idsOf and ids. Navigation tests read the intents the activity started,
 * one at a time, through started.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Model_videolist_Rv;
import com.pribefen.videodownload.freefunnyvideodownloader.Videos_Category.Video_Category_activity;

import dailymotion.DailymotionServer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private DailymotionServer api;
    private Home_Activity home;

    @Before
    public void startHome() throws Exception {
        api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        home = Robolectric.buildActivity(Home_Activity.class).setup().get();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * A TreeSet compares ids without regard to the order in which the detail answers arrive.
     */
    static TreeSet<String> idsOf(List<Model_videolist_Rv> videos) {
        TreeSet<String> ids = new TreeSet<>();
        for (Model_videolist_Rv video : videos) {
            ids.add(video.getVid_id());
        }
        return ids;
    }

    /**
     * The data file's ids from x8a(from) to x8a(to), every step-th one.
     */
    static TreeSet<String> ids(int from, int to, int step) {
        TreeSet<String> ids = new TreeSet<>();
        for (int n = from; n <= to; n += step) {
            // %03d pads to three digits: ids(2, 20, 4) gives x8a002, x8a006, x8a010, x8a014 and
            // x8a018.
            ids.add(String.format("x8a%03d", n));
        }
        return ids;
    }

    private Intent started() {
        // Each call removes the next queued intent, so calls walk the started activities in order
        // and give null once none are left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void feedShowsTheFirstPageAndOpensAVideo() throws Exception {
        // Both the list and the adapter are filled by network callbacks; the first page delivers
        // 16 videos.
        Wait.until(() -> home.videoList.size() == 16 && home.dailymotionList.getAdapter() != null);
        Wait.layout(home.dailymotionList);
        assertEquals(ids(1, 16, 1), idsOf(home.videoList));

        View row = home.dailymotionList.getChildAt(0);
        Model_videolist_Rv video = home.videoList.get(0);
        assertEquals(video.getTitle(), ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        assertEquals(video.getLikes() + " likes", ((TextView) row.findViewById(R.id.video_likes)).getText().toString());
        assertEquals(video.getWatchers() + " views", ((TextView) row.findViewById(R.id.video_views)).getText().toString());
        row.performClick();
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The row opens the browser on the video's Dailymotion page, built from its id.
        assertEquals("https://www.dailymotion.com/video/" + video.getVid_id(), intent.getStringExtra("url"));
    }

    @Test
    public void scrollingToTheBottomAddsTheNextPageLeavingOutRefusedVideos() throws Exception {
        Wait.until(() -> home.videoList.size() == 16 && home.dailymotionList.getAdapter() != null);
        Wait.layout(home.dailymotionList);
        // pageNumber names the next page to request: page 1 has arrived, so it is 2.
        assertEquals(2, home.pageNumber);

        // Reaching the bottom again before the page answers asks for it only once.
        for (int scroll = 0; scroll < 3; scroll++) {
            // Going to the top and back to row 15, the last of 16, reaches the bottom three times
            // while the second page is still pending.
            home.dailymotionList.scrollToPosition(0);
            Wait.layout(home.dailymotionList);
            home.dailymotionList.scrollToPosition(15);
            Wait.layout(home.dailymotionList);
        }
        Wait.until(() -> home.pageNumber == 3 && home.videoList.size() == 20);
        // The pause lets a duplicate request answer, which would show as pageNumber 4 or as extra
        // rows.
        Thread.sleep(200);
        Wait.idle();
        // x8a999 is listed on the second page, but its details are refused.
        assertEquals(ids(1, 20, 1), idsOf(home.videoList));
        // 16 rows from page 1 plus 4 from page 2; a duplicate page would add more.
        assertEquals(20, home.dailymotionList.getAdapter().getItemCount());
        assertEquals(3, home.pageNumber);
    }

    @Test
    public void aRefusedListLeavesTheFeedEmpty() throws Exception {
        Wait.until(() -> home.videoList.size() == 16);
        // No context serves paths under missing/, so HttpServer answers the list request with 404.
        VDApp.apiUrl = api.url() + "missing/";
        Home_Activity refused = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // canLoadMore becoming true marks the failed request as done; pageNumber stays 1 because
        // only a page that arrived advances it.
        Wait.until(() -> refused.canLoadMore);
        assertTrue(refused.videoList.isEmpty());
        assertEquals(1, refused.pageNumber);
    }

    @Test
    public void shortcutsOpenTheirSites() {
        String[][] shortcuts = {
                {"Dailymotion", "https://www.dailymotion.com"}, {"Vlive", "https://m.vlive.tv"},
                {"Search", "https://www.google.com/"}, {"Instagram", "https://www.instagram.com"},
                {"Facebook", "https://m.facebook.com"}, {"Twitter", "https://mobile.twitter.com"},
                {"TikTok", "https://www.tiktok.com/trending?lang=en"}};
        for (String[] shortcut : shortcuts) {
            button(shortcut[0]).performClick();
            Intent intent = started();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(shortcut[1], intent.getStringExtra("url"));
        }
        button("WhatsApp").performClick();
        assertEquals(Whatsapp_Status_Activity.class.getName(), started().getComponent().getClassName());
    }

    private View button(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case, and
        // the first match is taken; an empty result fails the test with IndexOutOfBoundsException.
        home.findViewById(R.id.ll).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private void chooseFromMenu(int itemId) {
        home.findViewById(R.id.mere_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric does not display the popup, so the menu's listener is called directly with
        // the chosen item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void menuOpensSettingsStoreShareAndPrivacyPolicy() {
        chooseFromMenu(R.id.settings);
        assertEquals(Setting_Activity.class.getName(), started().getComponent().getClassName());

        chooseFromMenu(R.id.rate_us);
        // With activity checks off, the first rate_us intent is recorded even though nothing could
        // handle it.
        assertEquals("market://details?id=" + home.getPackageName(), started().getDataString());
        // Without a store app the store's web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseFromMenu(R.id.rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), started().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        chooseFromMenu(R.id.share_app);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        chooseFromMenu(R.id.privacy_policy);
        Intent privacy = started();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(home.getString(R.string.privacy_policy_link), privacy.getDataString());
    }

    @Test
    public void bottomBarOpensDownloadsAndCategories() {
        BottomNavigationView nav = home.findViewById(R.id.bottom_nav_drawer);
        // setSelectedItemId runs the bar's selection listener as a tap would.
        nav.setSelectedItemId(R.id.download);
        assertEquals(Download_Activity.class.getName(), started().getComponent().getClassName());
        nav.setSelectedItemId(R.id.video);
        assertEquals(Video_Category_activity.class.getName(), started().getComponent().getClassName());
        nav.setSelectedItemId(R.id.main_home);
        assertFalse(home.isFinishing());
        // Selecting home starts nothing and keeps the screen, so the queue is empty.
        assertEquals(null, started());
    }
}
