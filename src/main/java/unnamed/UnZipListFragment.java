/*
 * Pushes UnZipFragments onto LZ_UnZipFileActivity's stack instead of plain folder fragments.
 */
package unnamed;

import com.milavan.zipfileopener.LZ_Activity.LZ_UnZipFileActivity;

/**
 * The storage volumes of LZ_UnZipFileActivity; a tap opens that volume's extraction folder, as
 * the activity does for a single volume.
 */
public class UnZipListFragment extends FolderListFragment {

    public static UnZipListFragment newInstance(String[] roots) {
        return withRoots(new UnZipListFragment(), roots);
    }

    /**
     * A root "/mnt/a" opens "/mnt/a/Zip File Opener/UnZip Folders/".
     */
    @Override
    protected void openFolder(String root) {
        ((LZ_UnZipFileActivity) getActivity()).pushFragment(UnZipFragment.newInstance(root + AppPaths.unzipFolder), true);
    }
}
