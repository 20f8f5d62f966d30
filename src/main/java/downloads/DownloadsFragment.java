/*
 * Downloads screen over DownloadManager's folder. The static listFiles is shared with the WhatsApp
 * screen: it reads and sorts a folder, fills the file_list ListView with name-and-size rows, and
 * returns the files so that a tapped position maps to a file. onCreateView lists the downloads and
 * opens a tapped file through an ACTION_VIEW intent whose type comes from the file's extension.
 */
package downloads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pribefen.videodownload.freefunnyvideodownloader.R;
import com.pribefen.videodownload.freefunnyvideodownloader.download_feature.DownloadManager;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the downloads folder; a tap opens the file in an app that views it.
 */
public class DownloadsFragment extends Fragment {

    /**
     * Lists the folder's files (name and size) in the view's file_list, or shows the empty text
     * when there are none or the folder is missing. Returns the files in the order shown.
     */
    public static File[] listFiles(View view, File folder, String emptyText) {
        // File.listFiles returns null for a missing folder or a read error; both cases become an
        // empty array, so the empty text shows.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Files sort by path, which is case-sensitive on Unix: for example, B.mp4 comes before
        // a.mp4.
        Arrays.sort(files);
        String[] rows = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Each row is the name, two spaces, then the size, for example "clip.mp4  42 B".
            rows[i] = files[i].getName() + "  " + Formatter.formatFileSize(view.getContext(), files[i].length());
        }
        ListView list = view.findViewById(R.id.file_list);
        TextView empty = view.findViewById(R.id.file_list_empty);
        empty.setText(emptyText);
        // ListView shows this view instead of the list whenever the adapter has no rows.
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows));
        // Returned in row order, so a click position indexes straight into this array.
        return files;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_list, container, false);
        // Captured once, so files that arrive later are listed only when the view is created
        // again.
        final File[] files = listFiles(view, DownloadManager.folder(requireContext()), "No downloads yet");
        ((ListView) view.findViewById(R.id.file_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String name = files[position].getName();
                String type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(files[position]), type == null ? "*/*" : type);
                // startActivity throws ActivityNotFoundException when no app matches; it is caught
                // to show a toast instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(requireContext(), "No app opens " + name, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
