/*
 * RecyclerView adapter over a list of Model_videolist_Rv that the caller keeps filling.
 * onCreateViewHolder inflates rv_video_item, and VideoHolder caches its four views.
 * onBindViewHolder fills those views and loads the thumbnail with Glide, and a tap starts
 * MainActivity with the video's url. New rows appear only when the caller calls
 * notifyDataSetChanged, as the refresh tasks do.
 */
package com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pribefen.videodownload.freefunnyvideodownloader.MainActivity;
import com.pribefen.videodownload.freefunnyvideodownloader.R;

import java.util.ArrayList;

/**
 * Rows of videos: thumbnail, title, likes and views. A tap opens the video's page in MainActivity.
 */
public class Rv_Dailymotion_video_Set_Adapter extends RecyclerView.Adapter<Rv_Dailymotion_video_Set_Adapter.VideoHolder> {
    /**
     * Held by reference, not copied: callers add entries to this same list and then notify the
     * adapter.
     */
    public final ArrayList<Model_videolist_Rv> videoList;

    public Rv_Dailymotion_video_Set_Adapter(ArrayList<Model_videolist_Rv> videoList) {
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        final Model_videolist_Rv video = videoList.get(position);
        holder.title.setText(video.getTitle());
        // Counts are shown as they arrive, for example "1200" becomes "1200 likes".
        holder.likes.setText(video.getLikes() + " likes");
        holder.views.setText(video.getWatchers() + " views");
        // Glide ties the request to the ImageView, and into() replaces any earlier load on a
        // recycled holder, so an old thumbnail does not land in a reused row.
        Glide.with(holder.thumbnail).load(video.getThumbnail()).into(holder.thumbnail);
        // The listener is set on every bind and captures the final local, so a recycled holder
        // opens the video it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                intent.putExtra("url", video.getVideo_url());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Looks the row's views up once per holder, so binding does not search the layout again.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView likes;
        public final TextView views;

        public VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.video_thumbnail);
            title = view.findViewById(R.id.video_title);
            likes = view.findViewById(R.id.video_likes);
            views = view.findViewById(R.id.video_views);
        }
    }
}
