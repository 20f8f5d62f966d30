/*
 * Runnable that shows Home_Activity's video list. The first run builds the adapter over
 * owner.videoList and attaches it with a LinearLayoutManager; later runs only log the size and
 * refresh it. It works on Home_Activity's fields directly.
 */
package common;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pribefen.videodownload.freefunnyvideodownloader.Home_Activity;
import com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

/**
 * Home_Activity posts this to the main looper after adding a detail entry. It touches views, so it
 * must run there.
 */
public class VideosFetchedTask implements Runnable {
    public final Home_Activity owner;

    public VideosFetchedTask(Home_Activity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // First page: attach the adapter; later runs only refresh it
        if (owner.dailymotionAdapter == null) {
            // Wraps the activity's own list, so entries added later show after
            // notifyDataSetChanged.
            owner.dailymotionAdapter = new Rv_Dailymotion_video_Set_Adapter(owner.videoList);
            owner.dailymotionList.setAdapter(owner.dailymotionAdapter);
            owner.dailymotionList.setLayoutManager(new LinearLayoutManager(owner));
        } else {
            Log.d("TAG", "run:size after reload " + owner.videoList.size());
            owner.dailymotionAdapter.notifyDataSetChanged();
        }
    }
}
