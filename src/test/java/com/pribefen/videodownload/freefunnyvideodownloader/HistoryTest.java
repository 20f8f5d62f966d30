/*
 * Checks MainActivity's browsing history under Robolectric. browserAfterTwoPages loads two urls in
 * one activity and calls onPageFinished for each, which adds a row to the visited_pages table of
 * historyDatabase, then builds a second MainActivity whose history list the tests inspect. Each
 * test compares the visible rows, the in-memory historyItems and the table's row count from
 * storedPages. Row actions go through chooseFromRowMenu, which clicks the row's menu button and
 * invokes the listener of the latest PopupMenu directly.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Opens and finishes two pages, then starts a new browser screen.
     */
    static MainActivity browserAfterTwoPages() {
        // The first activity only records pages; returning a second one lets the tests see the
        // history as a newly built screen loads it.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        for (String url : new String[] {"https://a.example/", "https://b.example/"}) {
            first.browserFragment.newWindow(url);
            finishPage(first);
        }
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    private static void finishPage(MainActivity browser) {
        WebView page = browser.browserFragment.currentWindow.webView;
        // Robolectric's WebView never finishes a load by itself, so the client's onPageFinished is
        // called by hand with the last loaded url; currentWindow must already exist, as newWindow
        // makes it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    private static long storedPages(MainActivity browser) {
        return DatabaseUtils.queryNumEntries(browser.historyDatabase.database, "visited_pages");
    }

    private static void chooseFromRowMenu(View row, int itemId) {
        row.findViewById(R.id.row_history_menu).performClick();
        // Robolectric does not display the popup, so the item listener is invoked directly with
        // the chosen item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void finishedPagesAreListedAndRowsOpenCopyAndDelete() {
        MainActivity browser = browserAfterTwoPages();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.llShowHistory).getVisibility());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.llNoHistory).getVisibility());
        // Rows are only created once the list is measured and laid out.
        Wait.layout(browser.historyList);
        View row = browser.historyList.getChildAt(0);
        // Newest first; under Robolectric a page's title is its url.
        assertEquals("https://b.example/", ((TextView) row.findViewById(R.id.row_history_title)).getText().toString());
        assertEquals("https://b.example/", ((TextView) row.findViewById(R.id.row_history_subtitle)).getText().toString());
        // historyItems follows the list's order, newest first, so index 1 holds the older page.
        assertEquals("https://a.example/", browser.historyItems.get(1).link);

        row.performClick();
        assertEquals("https://b.example/",
                shadowOf(browser.browserFragment.currentWindow.webView).getLastLoadedUrl());

        chooseFromRowMenu(row, R.id.history_copy);
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://b.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Opening b in a window recorded it once more: deleting the row removes both table rows.
        finishPage(browser);
        // Two rows from browserAfterTwoPages plus one for this finish give 3.
        assertEquals(3, storedPages(browser));
        chooseFromRowMenu(row, R.id.history_delete);
        assertEquals(1, browser.historyItems.size());
        assertEquals("https://a.example/", browser.historyItems.get(0).link);
        // 3 minus the two b rows leaves 1, while the list drops from 2 items to 1.
        assertEquals(1, storedPages(browser));
    }

    @Test
    public void deleteAllEmptiesTheHistoryAndShowsTheEmptyPanel() {
        MainActivity browser = browserAfterTwoPages();
        // One click clears the list, its adapter and the table, and swaps the two panels.
        browser.findViewById(R.id.btn_delete_history).performClick();
        assertEquals(0, browser.historyItems.size());
        assertEquals(0, browser.historyList.getAdapter().getItemCount());
        assertEquals(0, storedPages(browser));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.llNoHistory).getVisibility());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.llShowHistory).getVisibility());
    }
}
