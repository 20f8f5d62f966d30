/*
 * Builds Home_Activity against the local DailymotionServer and waits until at least 16 feed videos
 * and the adapter exist. It then lays the whole window out at 1080x1920 and prints the visible
 * view tree depth-first.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dailymotion.DailymotionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app's launcher screen against the Dailymotion stand-in and prints what
 * it shows. Not part of the test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        DailymotionServer api = new DailymotionServer();
        VDApp.apiUrl = api.url();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        Wait.until(() -> home.videoList.size() >= 16 && home.dailymotionAdapter != null);
        View screen = home.getWindow().getDecorView();
        // Layout makes the feed's RecyclerView create rows that print can reach.
        Wait.layout(screen);
        print(screen);
        api.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // A view that is not VISIBLE is skipped together with all of its children.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
