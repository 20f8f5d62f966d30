/*
 * Checks how MainActivity opens and keeps browser windows, handles its search bar, lays overlays
 * over the window and leaves. Each test builds the activity with start from a chosen intent. It
 * then reads, through currentUrl, the url the current window's WebView last loaded, since
 * Robolectric's WebView records loads without rendering them.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import browser.BrowserWindow;

import dailymotion.DailymotionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String currentUrl(MainActivity browser) {
        return shadowOf(browser.browserFragment.currentWindow.webView).getLastLoadedUrl();
    }

    @Test
    public void windowsOpenFromHomeShortcutsSiteRowsAndLinks() throws Exception {
        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The handler is called directly with a null view; the intent it queues becomes the
        // browser's start intent.
        home.Facebook_clicks(null);
        // The server only has to answer while Home_Activity sets up.
        api.stop();
        MainActivity browser = start(shadowOf(home).getNextStartedActivity());
        assertEquals("https://m.facebook.com", currentUrl(browser));
        // The start page is opened once, not again when the screen comes back.
        browser.browserFragment.newWindow("https://example.org/");
        // onStart is run again by hand, as when the screen returns; loading the start url a second
        // time would make facebook the last url again.
        browser.onStart();
        assertEquals("https://example.org/", currentUrl(browser));

        MainActivity sites = start(new Intent());
        // An intent with no url extra and no data opens no window.
        assertNull(sites.browserFragment.currentWindow);
        RecyclerView list = sites.findViewById(R.id.rvVideoSitesList);
        Wait.layout(list);
        // Child 6, the seventh site row, opens TikTok's trending page; the list must be laid out
        // first so that the rows exist.
        list.getChildAt(6).performClick();
        assertEquals("https://www.tiktok.com/trending?lang=en", currentUrl(sites));

        MainActivity link = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/video")));
        assertEquals("https://example.com/video", currentUrl(link));
        BrowserWindow linkWindow = link.browserFragment.currentWindow;
        link.onStart();
        // onStart keeps the window the link opened instead of building another.
        assertSame(linkWindow, link.browserFragment.currentWindow);
    }

    @Test
    public void searchBarOpensLinksAndSearchesAndClears() {
        MainActivity browser = start(new Intent());
        View clear = browser.findViewById(R.id.btn_search_cancel);
        assertEquals(View.GONE, clear.getVisibility());
        browser.searchField.setText("example.com");
        assertEquals(View.VISIBLE, clear.getVisibility());
        browser.searchField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com", currentUrl(browser));

        browser.searchField.setText("funny cats");
        browser.searchField.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Other text goes to a Google search, with the space encoded as %20.
        assertEquals("https://google.com/search?q=funny%20cats", currentUrl(browser));

        clear.performClick();
        assertEquals("", browser.searchField.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void overlaysLieOverTheWindowUntilHomeOrBack() throws Exception {
        // The url extra opens a window at once.
        MainActivity browser = start(new Intent().putExtra("url", "https://m.vlive.tv"));
        View window = browser.browserFragment.currentWindow.webView;
        // Both overlays are checked alike but closed differently: WhatsApp through the home tab,
        // Downloads through back.
        for (int tab : new int[] {R.id.navigation_whatsapp, R.id.navigation_downloads}) {
            String tag = tab == R.id.navigation_whatsapp ? "Whatsapp" : "Downloads";
            browser.bottomNav.setSelectedItemId(tab);
            // Fragment transactions are committed on the main looper, so it is run before the
            // lookup.
            Wait.idle();
            assertNotNull(browser.fragmentManager.findFragmentByTag(tag));
            assertEquals(View.GONE, window.getVisibility());
            // Covering the window also pauses its WebView.
            assertTrue(shadowOf(browser.browserFragment.currentWindow.webView).wasOnPauseCalled());
            if (tab == R.id.navigation_whatsapp) {
                browser.bottomNav.setSelectedItemId(R.id.navigation_home);
            } else {
                browser.onBackPressed();
            }
            Wait.idle();
            assertNull(browser.fragmentManager.findFragmentByTag(tag));
            assertEquals(View.VISIBLE, window.getVisibility());
            assertEquals(R.id.navigation_home, browser.bottomNav.getSelectedItemId());
        }
        // With no overlay left, back finishes the activity.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        Download_Activity downloads = Robolectric.buildActivity(Download_Activity.class).setup().get();
        downloads.onBackPressed();
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void homeButtonReturnsToHome() {
        MainActivity browser = start(new Intent());
        browser.findViewById(R.id.btn_home).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Home_Activity.class.getName(), intent.getComponent().getClassName());
        // Comparing all flags shows that FLAG_ACTIVITY_CLEAR_TOP is the only one set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }
}
