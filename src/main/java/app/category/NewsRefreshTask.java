/*
 * Runnable that shows NewsCategoryFragment's video list on the main thread. While the fragment's
 * firstLoad flag is set it dismisses the progress dialog and builds an adapter over the fragment's
 * videoList; on every later run it only refreshes that adapter. It reads and writes the fragment's
 * fields directly, so progressDialog, recyclerView, context and videoList must be set before it
 * first runs.
 */
package app.category;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

/**
 * Touches the dialog and RecyclerView, so it must run on the main thread.
 */
public class NewsRefreshTask implements Runnable {
    /**
     * The fragment whose flag, dialog, list and adapter fields this task reads and assigns.
     */
    public final NewsCategoryFragment owner;

    public NewsRefreshTask(NewsCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // First page: hide the dialog and attach the adapter; later pages only refresh it
        if (owner.firstLoad) {
            // Cleared here so later runs take the refresh branch, which relies on the adapter set
            // below.
            owner.firstLoad = false;
            owner.progressDialog.dismiss();
            // The adapter keeps the same videoList object the fragment goes on filling, so a later
            // notifyDataSetChanged is enough to show new entries.
            owner.adapter = new Rv_Dailymotion_video_Set_Adapter(owner.videoList);
            owner.recyclerView.setAdapter(owner.adapter);
            owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner.context));
        } else {
            Log.d("TAG", "run:size after reload " + owner.videoList.size());
            owner.adapter.notifyDataSetChanged();
        }
    }
}
