/*
 * until polls its condition every 10 ms for up to 10 s, running queued main-looper tasks between
 * checks so that posted callbacks can make it true. It fails with an assertion rather than
 * hanging.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (work answered on other threads), and lays out a
 * view at phone size so that lists make their rows.
 */
final class Wait {
    static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(10);
        }
        // A last idle runs any tasks posted together with the change that satisfied the condition.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
