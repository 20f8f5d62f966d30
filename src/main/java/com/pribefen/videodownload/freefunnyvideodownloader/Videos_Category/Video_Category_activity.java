/*
 * Category screen built from a TabLayout. The listener is registered before any tab exists, and it
 * builds a new fragment for the selected position and swaps it into category_container. The four
 * tabs are added afterwards, and their order must match the switch on positions.
 */
package com.pribefen.videodownload.freefunnyvideodownloader.Videos_Category;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.category.AnimalsCategoryFragment;
import app.category.NewsCategoryFragment;
import app.category.TvCategoryFragment;
import app.category.WebcamCategoryFragment;

import com.google.android.material.tabs.TabLayout;
import com.pribefen.videodownload.freefunnyvideodownloader.R;

/**
 * Tabs of the video categories; the selected tab's fragment replaces the one in the container.
 */
public class Video_Category_activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        TabLayout tabs = findViewById(R.id.category_tabs);
        // The listener comes first, so selecting the first tab as it is added shows its fragment.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment;
                // Positions follow the addTab order below: 0 Animals, 1 News, 2 TV, 3 Webcam; any
                // other position falls back to Animals.
                switch (tab.getPosition()) {
                    case 1:
                        fragment = new NewsCategoryFragment();
                        break;
                    case 2:
                        fragment = new TvCategoryFragment();
                        break;
                    case 3:
                        fragment = new WebcamCategoryFragment();
                        break;
                    default:
                        fragment = new AnimalsCategoryFragment();
                }
                // replace removes the previous category fragment, so only one is in the container
                // at a time; commit is queued rather than run at once.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.category_container, fragment)
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the shown tab keeps the current fragment as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.addTab(tabs.newTab().setText("Animals"));
        tabs.addTab(tabs.newTab().setText("News"));
        tabs.addTab(tabs.newTab().setText("TV"));
        // The switch above maps positions to fragments, so reordering these titles requires
        // changing the switch too.
        tabs.addTab(tabs.newTab().setText("Webcam"));
    }
}
