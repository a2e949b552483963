/*
 * Binds the archives found by a scan to rows and routes each row's actions back to
 * LZ_ZipFileActivity. Extract calls unzipFile with a folder name, delete calls deleteZipFile, and
 * a tap on the row opens LZ_Zip_Files_List for that archive. Rows reuse FileListAdapter.FileHolder
 * to fill in name, size and date.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.zipfileopener.LZ_Activity.LZ_ZipFileActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_Zip_Files_List;
import com.milavan.zipfileopener.R;

import java.util.ArrayList;

/**
 * Rows of LZ_ZipFileActivity: one archive each, with extract and delete actions; a tap on the
 * row lists the archive's entries.
 */
public class FileAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {

    private final Context context;
    private final ArrayList<FileItem> fileItems;
    private final LZ_ZipFileActivity activity;

    public FileAdapter(Context context, ArrayList<FileItem> fileItems, String fileType, LZ_ZipFileActivity activity) {
        this.context = context;
        this.fileItems = fileItems;
        this.activity = activity;
    }

    public void refresh() {
        notifyDataSetChanged();
        // Checked after the redraw, so this call shows the empty state only when fileItems holds
        // no archive.
        if (fileItems.isEmpty()) {
            activity.showEmptyState();
        }
    }

    @Override
    public FileListAdapter.FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_zip must carry the file_name, file_size and file_date views that FileHolder.bind
        // fills, besides extract and delete.
        return new FileListAdapter.FileHolder(LayoutInflater.from(context).inflate(R.layout.item_zip, parent, false));
    }

    @Override
    public void onBindViewHolder(FileListAdapter.FileHolder holder, final int position) {
        final FileItem item = fileItems.get(position);
        holder.bind(item);
        holder.itemView.findViewById(R.id.extract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = item.getName();
                // Only a lower-case ".zip" suffix is cut: "photos.zip" gives the folder name
                // "photos", while "photos.ZIP" is passed whole.
                activity.unzipFile(item.getPath(), name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name);
            }
        });
        holder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteZipFile(item.getPath(), position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LZ_Zip_Files_List.class);
                // The same "path" extra that Navigator sends, so LZ_Zip_Files_List opens alike
                // from here and from the folder browsers.
                intent.putExtra("path", item.getPath());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileItems.size();
    }
}
