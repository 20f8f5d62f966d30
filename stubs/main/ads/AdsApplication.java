package ads;

import android.app.Application;

/**
 * Stand-in for the ad service's application class: the real one starts the ad SDK, this one
 * starts nothing.
 */
public class AdsApplication extends Application {
}
