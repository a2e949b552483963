package unnamed;

import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milavan.zipfileopener.LZ_Activity.LZ_FolderActivity;

/**
 * The storage volumes of LZ_FolderActivity, shown when there is more than one; a tap opens that
 * volume's root.
 */
public class FolderListFragment extends ListFragment {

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        reload();
    }

    public void reload() {
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getArguments().getStringArray("roots")));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        openRoot(getArguments().getStringArray("roots")[position]);
    }

    protected void openRoot(String root) {
        ((LZ_FolderActivity) getActivity()).pushFragment(FolderFragment.newInstance(root), true);
    }
}
