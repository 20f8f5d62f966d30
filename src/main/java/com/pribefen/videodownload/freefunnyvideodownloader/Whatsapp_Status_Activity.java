/*
 * Shows WhatsApp statuses by placing a new WhatsappFragment into the ll container of its layout.
 * replace swaps out any fragment already in that container, such as one restored after recreation.
 */
package com.pribefen.videodownload.freefunnyvideodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import whatsapp.WhatsappFragment;

public class Whatsapp_Status_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp__status_);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll, new WhatsappFragment());
        transaction.commit();
    }
}
