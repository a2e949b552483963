/*
 * Shows a list of strings, one per row, each row being the framework's single-line text layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of LZ_Zip_Files_List: one line per archive entry.
 */
public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: the owner changes this list and calls refresh to redraw all
     * rows.
     */
    private final ArrayList<String> entries;

    public EntryAdapter(Context context, ArrayList<String> entries) {
        this.context = context;
        this.entries = entries;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which is what lets the holder and
        // onBindViewHolder cast itemView.
        return new EntryHolder((TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        ((TextView) holder.itemView).setText(entries.get(position));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class EntryHolder extends RecyclerView.ViewHolder {
        public EntryHolder(TextView itemView) {
            super(itemView);
        }
    }
}
