/*
 * Inflates fragment_settings and wires its clear_history button to delete every row of
 * visited_pages, then confirm with a toast.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pribefen.videodownload.freefunnyvideodownloader.R;

import history.HistoryDatabase;

/**
 * Settings: one item, which clears the browsing history.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every HistoryDatabase opens the same history.db, so this empties the rows that
                // BrowserWindow records. The table itself stays, and later pages are recorded
                // again.
                new HistoryDatabase(requireContext()).database.execSQL("DELETE FROM visited_pages");
                Toast.makeText(requireContext(), "Browsing history cleared", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
