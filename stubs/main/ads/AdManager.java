package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service: it shows no ad, and an interstitial finishes at once.
 */
public class AdManager {
    public static final int SMALL_NATIVE = 1;

    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Leaves the container empty.
     */
    public void loadNativeAd(ViewGroup container, int type, String adUnitId) {
    }

    public void showInterstitial(Activity activity, AdListener listener) {
        listener.onFinished();
    }

    public interface AdListener {
        void onFinished();
    }
}
