/*
 * Runnable that shows WebcamCategoryFragment's video list. While the fragment's firstLoad flag is
 * set, the first run dismisses the progress dialog, wraps the fragment's videoList in an adapter
 * and attaches it with a LinearLayoutManager. Every later run only logs the list size and
 * refreshes that adapter. All state lives in the fragment's fields, which this task reads and
 * assigns directly.
 */
package app.category;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

/**
 * WebcamCategoryFragment posts this to the main looper after adding a detail entry. It touches
 * views and the dialog, so it must run there.
 */
public class WebcamRefreshTask implements Runnable {
    /**
     * The fragment that owns the flag, dialog, list, context and adapter used here.
     */
    public final WebcamCategoryFragment owner;

    public WebcamRefreshTask(WebcamCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // First page: hide the dialog and attach the adapter; later pages only refresh it
        if (owner.firstLoad) {
            // firstLoad starts true and is cleared only here, so the else branch always finds the
            // adapter assigned below.
            owner.firstLoad = false;
            owner.progressDialog.dismiss();
            // The adapter wraps the fragment's own list rather than a snapshot, so entries added
            // later appear after notifyDataSetChanged.
            owner.adapter = new Rv_Dailymotion_video_Set_Adapter(owner.videoList);
            owner.recyclerView.setAdapter(owner.adapter);
            owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner.context));
        } else
        {
            Log.d("TAG", "run:size after reload " + owner.videoList.size());
            owner.adapter.notifyDataSetChanged();
        }

    }
}
