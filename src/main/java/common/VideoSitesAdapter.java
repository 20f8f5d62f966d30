/*
 * RecyclerView adapter for Home's site shortcuts. Names and urls come from two resource arrays,
 * and each row shows a name in the platform's one-line layout. A tap asks MainActivity's
 * browserFragment for a new window on the matching url.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pribefen.videodownload.freefunnyvideodownloader.MainActivity;
import com.pribefen.videodownload.freefunnyvideodownloader.R;

/**
 * Rows of the video sites that Home has shortcuts for; a tap opens the site in a new window.
 * The start page that Home asked for is opened by BrowserManager, not here.
 */
public class VideoSitesAdapter extends RecyclerView.Adapter<VideoSitesAdapter.SiteHolder> {
    public final MainActivity activity;
    public final String[] names;
    public final String[] urls;

    public VideoSitesAdapter(MainActivity activity, String initialUrl) {
        this.activity = activity;
        // The arrays are parallel: names[i] labels urls[i]. The row count follows names, so urls
        // needs at least as many entries, in the same order.
        names = activity.getResources().getStringArray(R.array.video_site_names);
        urls = activity.getResources().getStringArray(R.array.video_site_urls);
    }

    @NonNull
    @Override
    public SiteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SiteHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SiteHolder holder, int position) {
        // Captured on each bind, so a recycled row opens the site it now shows.
        final String url = urls[position];
        holder.name.setText(names[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new window over the current one instead of navigating the current one.
                activity.browserFragment.newWindow(url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class SiteHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public SiteHolder(View view) {
            super(view);
            // text1 is the TextView inside the platform's simple_list_item_1 row.
            name = view.findViewById(android.R.id.text1);
        }
    }
}
