/*
 * Shows the downloads screen: onCreate sets the layout and puts a new DownloadsFragment into the
 * download_activity container, replacing any fragment already there. Back presses go to
 * BackPressHandler rather than the default handling.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import downloads.DownloadsFragment;

public class Download_Activity extends AppCompatActivity {

    @Override
    public void onBackPressed(){
        BackPressHandler.handle(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.download_activity, new DownloadsFragment());
        transaction.commit();
    }
}
