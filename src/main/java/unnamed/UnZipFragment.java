/*
 * Browses folders inside LZ_UnZipFileActivity: every folder it opens is another UnZipFragment
 * pushed there, and tapped files go to that activity's Navigator.
 */
package unnamed;

import com.milavan.zipfileopener.LZ_Activity.LZ_UnZipFileActivity;

/**
 * A FolderFragment of LZ_UnZipFileActivity, which keeps its own stack and Navigator.
 */
public class UnZipFragment extends FolderFragment {

    public static UnZipFragment newInstance(String path) {
        return withPath(new UnZipFragment(), path);
    }

    @Override
    protected void openFolder(String path) {
        ((LZ_UnZipFileActivity) getActivity()).pushFragment(UnZipFragment.newInstance(path), true);
    }

    @Override
    protected Navigator navigator() {
        return ((LZ_UnZipFileActivity) getActivity()).getNavigator();
    }
}
