/*
 * Stand-in for AndroidX's RecyclerView, which is served only as an AAR that Maven puts on no class
 * path. It has just the members this app calls: a vertical, scrolling list that builds one row
 * view per adapter item when the adapter is set or reports a change. It recycles nothing.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final LinearLayout rows;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The layout manager is dropped here, unlike AndroidX, where it measures and places the rows.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rows.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each item gets a new holder of view type 0 on every rebuild; AndroidX asks
            // getItemViewType and reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, position);
            rows.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null && recyclerView.adapter == this) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
