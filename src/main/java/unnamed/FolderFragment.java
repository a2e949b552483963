/*
 * Lists the one folder given by the "path" argument and reacts to taps. reload reads the folder
 * into entries, sorts it and shows the names. A tap picks the File at the same position: a folder
 * goes to openFolder to be pushed as a new fragment, and a file goes to navigator(). Subclasses
 * change only where folders are pushed and which Navigator is used.
 */
package unnamed;

import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milavan.zipfileopener.LZ_Activity.LZ_FolderActivity;

import java.io.File;
import java.util.Arrays;

/**
 * One folder of LZ_FolderActivity: its entries by name, folders marked with a slash. A tapped
 * folder is pushed on the activity's stack; a tapped file goes to the activity's Navigator.
 */
public class FolderFragment extends ListFragment {

    /**
     * Same order as the names shown, so a list position indexes it directly; it starts empty
     * rather than null.
     */
    private File[] entries = new File[0];

    public static FolderFragment newInstance(String path) {
        return withPath(new FolderFragment(), path);
    }

    /**
     * Generic so that subclasses get their own type back; the path must be set before the fragment
     * is shown, since reload reads it.
     */
    static <T extends FolderFragment> T withPath(T fragment, String path) {
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Folders are stacked in one container, so each one hides the folder beneath it.
        view.setBackgroundColor(Color.WHITE);
        reload();
    }

    /** Lists the folder again; an unreadable folder lists nothing. */
    public void reload() {
        // listFiles returns null when the path is not a readable folder, and that case becomes an
        // empty list.
        File[] files = new File(getArguments().getString("path")).listFiles();
        entries = files == null ? new File[0] : files;
        // Files sort by pathname, case-sensitive on Unix, with folders and files mixed: "B.txt"
        // comes before "a.txt".
        Arrays.sort(entries);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].isDirectory() ? entries[i].getName() + "/" : entries[i].getName();
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    /** A folder whose transaction has not been carried out yet is not on screen to leave. */
    public boolean isBackAllowed() {
        return isAdded();
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        File file = entries[position];
        if (file.isDirectory()) {
            openFolder(file.getAbsolutePath());
        } else {
            navigator().open(getActivity(), file);
        }
    }

    protected void openFolder(String path) {
        ((LZ_FolderActivity) getActivity()).pushFragment(FolderFragment.newInstance(path), true);
    }

    protected Navigator navigator() {
        return ((LZ_FolderActivity) getActivity()).getNavigator();
    }
}
