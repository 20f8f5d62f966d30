/*
 * Shows the settings screen by placing a new SettingsFragment into the settings_ac container once
 * the layout is set. replace swaps out any fragment already in that container.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import common.SettingsFragment;

public class Setting_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings_ac, new SettingsFragment());
        transaction.commit();
    }
}
