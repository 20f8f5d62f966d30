/*
 * Screen that lists the files in WhatsApp's status folder through DownloadsFragment.listFiles. On
 * a tap, it copies the chosen file into DownloadManager.folder under the same name with
 * DownloadManager.save, then reports success or failure in a toast.
 */
package whatsapp;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pribefen.videodownload.freefunnyvideodownloader.R;
import com.pribefen.videodownload.freefunnyvideodownloader.download_feature.DownloadManager;

import downloads.DownloadsFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Lists the statuses that WhatsApp keeps; a tap saves one into the downloads folder.
 */
public class WhatsappFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_list, container, false);
        // A fixed path under the external storage root; if it is missing or unreadable, listFiles
        // shows the empty text.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Uses the same layout and listing helper as the downloads screen, so rows look alike and
        // sort the same way.
        final File[] files = DownloadsFragment.listFiles(view, statuses, "No WhatsApp statuses found");
        ((ListView) view.findViewById(R.id.file_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                File status = files[position];
                try {
                    // save closes the input stream and deletes a partial copy on failure; a status
                    // saved earlier under the same name is overwritten.
                    DownloadManager.save(new FileInputStream(status),
                            new File(DownloadManager.folder(requireContext()), status.getName()));
                    Toast.makeText(requireContext(), status.getName() + " saved to Downloads", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // Covers a source that cannot be opened (FileNotFoundException is an
                    // IOException) and a failed copy alike.
                    Toast.makeText(requireContext(), "Could not save " + status.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
