package com.pribefen.videodownload.freefunnyvideodownloader;

import android.content.Intent;
import android.os.StrictMode;

import ads.AdsApplication;

import com.pribefen.videodownload.freefunnyvideodownloader.download_feature.DownloadManager;

import common.SharedComponent;

import v0.a_2;

public class VDApp extends AdsApplication {
    public Intent downloadIntent;

    public static VDApp instance;


    public SharedComponent sharedComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.e(this);
        // An empty builder sets a VM policy with no checks, replacing any earlier VM policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // instance is still null during super.onCreate and the call above.
        instance = this;
        // Make intent for the download manager
        downloadIntent = new Intent(getApplicationContext(), DownloadManager.class);
    }
}
