/*
 * Plain holder of one video's row data, filled through setters and read by the adapter when it
 * binds a row. Every field is a string, likes and watchers included, so the adapter appends its
 * labels without formatting numbers.
 */
package com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation;

/**
 * The details of one video shown as a row of the list.
 */
public class Model_videolist_Rv {
    private String thumbnail;
    private String title;
    private String vid_id;
    private String likes;
    private String watchers;
    /**
     * The page address that a tap on the row passes to MainActivity as its "url" extra.
     */
    private String video_url;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid_id() {
        return vid_id;
    }

    public void setVid_id(String vid_id) {
        this.vid_id = vid_id;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getWatchers() {
        return watchers;
    }

    public void setWatchers(String watchers) {
        this.watchers = watchers;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
