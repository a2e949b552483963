/*
 * Shows the given volume roots as plain strings in place of a folder listing. A tap hands the root
 * to openFolder, so each subclass decides what gets pushed.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The storage volumes of LZ_FolderActivity, shown when there is more than one; a tap opens that
 * volume's root as a folder.
 */
public class FolderListFragment extends FolderFragment {

    public static FolderListFragment newInstance(String[] roots) {
        return withRoots(new FolderListFragment(), roots);
    }

    static <T extends FolderListFragment> T withRoots(T fragment, String[] roots) {
        Bundle arguments = new Bundle();
        arguments.putStringArray("roots", roots);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void reload() {
        // Replaces the base listing because these arguments hold "roots", not "path", so the base
        // reload would have no path to read.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getArguments().getStringArray("roots")));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The position indexes the same roots array that was shown.
        openFolder(getArguments().getStringArray("roots")[position]);
    }
}
