/*
 * Builds a JavaScript-enabled WebView as this fragment's whole view and loads the url from its
 * arguments. A WebViewClient records each finished page in MainActivity's HistoryDatabase. A
 * DownloadListener puts the download url into VDApp's shared download intent and starts that
 * service. The host must be MainActivity, since the activity is cast to reach the database.
 */
package browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pribefen.videodownload.freefunnyvideodownloader.MainActivity;
import com.pribefen.videodownload.freefunnyvideodownloader.VDApp;

import history.HistoryDatabase;

/**
 * One page window of BrowserManager: a WebView on the "url" argument that keeps links inside
 * itself, records each finished page in the history and hands downloads to the DownloadManager
 * service.
 */
public class BrowserWindow extends Fragment {
    public WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        final HistoryDatabase history = ((MainActivity) requireActivity()).historyDatabase;
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                history.addVisitedPage(view.getTitle(), url);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The same intent object from VDApp is used for every download; each one
                // overwrites its "url" extra before the service is started.
                Intent intent = VDApp.instance.downloadIntent;
                intent.putExtra("url", url);
                requireContext().startService(intent);
            }
        });
        // requireArguments throws when the window was made without arguments;
        // BrowserManager.newWindow always sets them.
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }
}
