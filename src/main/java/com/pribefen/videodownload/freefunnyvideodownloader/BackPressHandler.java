/*
 * Finishes the given activity; this is the last step of back handling, once nothing else is open.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.app.Activity;

/**
 * Back with nothing left to close on the screen: the screen is finished.
 */
public class BackPressHandler {

    public static void handle(Activity activity) {
        activity.finish();
    }
}
