/*
 * Headless fragment that owns the page windows and registers itself as the app's shared component
 * when it is created. newWindow adds a BrowserWindow over main_content and makes it current; the
 * hide, unhide, pause and resume helpers act only on that current window's WebView. takeInitialUrl
 * hands out MainActivity's start page once, and Loader opens it, so a second call opens nothing.
 * onBackPressed removes the Downloads, Whatsapp and Settings overlays in one transaction.
 */
package browser;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribefen.videodownload.freefunnyvideodownloader.MainActivity;
import com.pribefen.videodownload.freefunnyvideodownloader.R;
import com.pribefen.videodownload.freefunnyvideodownloader.VDApp;

/**
 * Headless fragment of MainActivity (tag "BM") that keeps its page windows. A new window is laid
 * over main_content and becomes the current one; the others stay beneath it.
 */
public class BrowserManager extends Fragment implements BrowserComponent {
    /**
     * Last window made by newWindow; it is null until the first one exists, so each helper below
     * checks it before touching its WebView.
     */
    public BrowserWindow currentWindow;

    public final Loader loader = new Loader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the app-wide shared component as soon as it is created.
        VDApp.instance.sharedComponent = this;
    }

    public void newWindow(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        currentWindow = new BrowserWindow();
        currentWindow.setArguments(args);
        // commitNow performs the add synchronously instead of queueing it, so once the host is
        // running, the new window's WebView exists when this returns and callers can use
        // currentWindow.webView right away.
        getParentFragmentManager().beginTransaction().add(R.id.main_content, currentWindow).commitNow();
    }

    public void hideCurrentWindow() {
        if (currentWindow != null) {
            currentWindow.webView.setVisibility(View.GONE);
        }
    }

    public void unhideCurrentWindow() {
        if (currentWindow != null) {
            currentWindow.webView.setVisibility(View.VISIBLE);
        }
    }

    public void pauseCurrentWindow() {
        if (currentWindow != null) {
            currentWindow.webView.onPause();
        }
    }

    public void resumeCurrentWindow() {
        if (currentWindow != null) {
            currentWindow.webView.onResume();
        }
    }

    /**
     * The start page that Home asked for, handed out once; null after that or when there is none.
     */
    public String takeInitialUrl() {
        MainActivity activity = (MainActivity) requireActivity();
        String url = activity.initialUrl;
        // Cleared after reading, so the start page is handed out, and loaded, only once.
        activity.initialUrl = null;
        return url;
    }

    /**
     * Removes the overlays laid over the windows.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Overlays are looked up by tag and missing ones are skipped, so with none open the
        // transaction removes nothing.
        for (String tag : new String[] {"Downloads", "Whatsapp", "Settings"}) {
            Fragment overlay = manager.findFragmentByTag(tag);
            if (overlay != null) {
                transaction.remove(overlay);
            }
        }
        transaction.commitNow();
    }

    /**
     * Opens a url, when there is one, in a new window.
     */
    public class Loader {
        public void load(String url) {
            if (url != null) {
                // A null url, as a second takeInitialUrl returns, opens no window.
                newWindow(url);
            }
        }
    }
}
