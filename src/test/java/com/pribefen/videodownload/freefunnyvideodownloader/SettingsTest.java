/*
 * Checks that clear_history on Setting_Activity, reached through Home_Activity's menu and the
 * intent it started, empties the history that a later MainActivity loads from the database.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import dailymotion.DailymotionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void clearingTheHistoryFromHomesMenuEmptiesIt() throws Exception {
        // Two finished pages are stored first, so the clearing has rows to remove.
        assertEquals(2, HistoryTest.browserAfterTwoPages().historyItems.size());

        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        home.findViewById(R.id.mere_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.settings));
        // The server is only needed while Home_Activity sets up.
        api.stop();
        Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.clear_history).performClick();

        MainActivity browser = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // A newly built browser reads the history afresh, so 0 items shows the stored rows were
        // deleted, not just one screen's list.
        assertEquals(0, browser.historyItems.size());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.llNoHistory).getVisibility());
    }
}
