/*
 * Binds the files of one type to rows and tracks which ones the user checks. LZ_Files_List reads
 * the selection through getSelectedItems when packing. The selection is kept only here and matched
 * by FileItem identity, since FileItem defines no equals. Each rebind restores a row's box from
 * it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.zipfileopener.LZ_Activity.LZ_Files_List;
import com.milavan.zipfileopener.R;

import java.util.ArrayList;

/**
 * Rows of LZ_Files_List: name, size and date of each file, with a check box that selects it for
 * packing.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {

    private final Context context;
    private final ArrayList<FileItem> fileItems;
    private final LZ_Files_List activity;
    /**
     * The check state is kept here, not in the views, because rows are reused for other positions
     * as the list scrolls.
     */
    private final ArrayList<FileItem> selectedItems = new ArrayList<>();

    public FileListAdapter(Context context, ArrayList<FileItem> fileItems, String fileType, LZ_Files_List activity) {
        this.context = context;
        this.fileItems = fileItems;
        this.activity = activity;
    }

    /** The selected files, in the order they were selected. */
    public ArrayList<FileItem> getSelectedItems() {
        // A copy, so the caller can't change the selection through it.
        return new ArrayList<>(selectedItems);
    }

    public void refresh() {
        notifyDataSetChanged();
        // Checked after the redraw, so this call shows the empty state only when no file is
        // listed.
        if (fileItems.isEmpty()) {
            activity.showEmptyState();
        }
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        final FileItem item = fileItems.get(position);
        holder.bind(item);
        CheckBox check = holder.itemView.findViewById(R.id.file_check);
        // Matched by identity, so a row's mark comes back only when the same FileItem object is
        // bound again.
        check.setChecked(selectedItems.contains(item));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // remove drops the first match and does nothing if the item is absent.
                if (checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileItems.size();
    }

    /** A row showing a file's name, size and date; FileAdapter's rows use it too. */
    public static class FileHolder extends RecyclerView.ViewHolder {

        public FileHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the three views up by id on every bind, so any layout using this holder needs
         * file_name, file_size and file_date.
         */
        public void bind(FileItem item) {
            ((TextView) itemView.findViewById(R.id.file_name)).setText(item.getName());
            ((TextView) itemView.findViewById(R.id.file_size)).setText(item.getSize());
            ((TextView) itemView.findViewById(R.id.file_date)).setText(item.getDate());
        }
    }
}
