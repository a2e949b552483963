/*
 * Stand-in for AndroidX's LinearLayoutManager (served only as an AAR): the stand-in RecyclerView
 * always lays its rows out vertically, so this only has to exist.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Orientation and reverseLayout are ignored here, unlike AndroidX, which honours them.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
