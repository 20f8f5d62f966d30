/*
 * Gson-shaped response for one page of the video list: a list of entries, each carrying only an
 * id.
 */
package com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation;

/**
 * One page of the video list as Gson reads it.
 */
public class Model_Videolist_json {
    /**
     * Stays null when the response has no list field, because Gson leaves absent fields unset.
     */
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * One entry of the page.
     */
    public static class List {
        private String id;

        public String getId() {
            return id;
        }
    }
}
