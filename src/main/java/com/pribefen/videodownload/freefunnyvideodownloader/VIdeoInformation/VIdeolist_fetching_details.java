/*
 * Retrofit interface for two GET requests on the videos path; both are parsed into
 * Model_Videolist_json.
 */
package com.pribefen.videodownload.freefunnyvideodownloader.VIdeoInformation;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the Dailymotion video list. Only the ids of a page are read from it.
 */
public interface VIdeolist_fetching_details {

    /**
     * page is sent as a number and limit as a string; for example, Get_List(2, "10") asks for
     * videos?page=2&limit=10.
     */
    @GET("videos")
    Call<Model_Videolist_json> Get_List(@Query("page") int page, @Query("limit") String limit);

    /**
     * The same path filtered by channel and languages; Retrofit leaves out a query whose value is
     * null.
     */
    @GET("videos")
    Call<Model_Videolist_json> Get_Videos_Category(@Query("channel") String channel,
                                                   @Query("languages") String language,
                                                   @Query("page") int page,
                                                   @Query("limit") String limit);
}
