package com.pribefen.videodownload.freefunnyvideodownloader;

import android.content.Intent;
import android.os.StrictMode;

import ads.AdsApplication;

import com.pribefen.videodownload.freefunnyvideodownloader.download_feature.DownloadManager;

import common.SharedComponent;

import androidx.multidex.MultiDex;

public class VDApp extends AdsApplication {
    public Intent downloadIntent;

    public static VDApp instance;

    /**
     * Base URL of the Dailymotion data API, read by Home_Activity and the category fragments.
     */
    public static String apiUrl = "https://api.dailymotion.com/";


    public SharedComponent sharedComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // An empty builder sets a VM policy with no checks, replacing any earlier VM policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // instance is still null during super.onCreate and the call above.
        instance = this;
        // Make intent for the download manager
        downloadIntent = new Intent(getApplicationContext(), DownloadManager.class);
    }
}
