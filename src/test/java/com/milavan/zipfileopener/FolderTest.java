/*
 * Drives the storage browser and the extracted-folders screen under Robolectric and checks what
 * each folder lists, how taps and back walk the folder stack, and how permission answers and
 * recreation act on it. Files are written under the fixture's storage folder before the screen is
 * built, because the first listing happens during setup. Each tap finds its row through listed by
 * the shown text, where folders end in a slash, and then runs idle so the fragment transaction
 * that pushes or pops a folder is done before the next assertion. The volume tests swap
 * getExternalFilesDirs through small subclasses to fake a second card.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ListFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.milavan.zipfileopener.LZ_Activity.LZ_FolderActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_UnZipFileActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_Zip_Files_List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPaths;
import unnamed.FolderFragment;
import unnamed.UnZipFragment;

public class FolderTest extends AppFixture {

    /**
     * Reads the fragment's rows back as strings through each adapter item's toString, which is how
     * the tests name a row; an adapter with no items gives an empty list.
     */
    private static List<String> listed(ListFragment fragment) {
        ListAdapter adapter = fragment.getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    /**
     * Clicks the row at the position where listed found the name, then runs idle so the push or
     * the activity start that the click causes has happened before the caller checks it.
     */
    private static void tap(ListFragment fragment, String name) {
        ListView list = fragment.getListView();
        int position = listed(fragment).indexOf(name);
        list.performItemClick(list, position, position);
        idle();
    }

    /**
     * Builds and fully starts the storage browser; as grantedPermissionReloadsAndDeniedFinishes
     * shows, setup leaves a storage permission request pending.
     */
    private LZ_FolderActivity openStorage() {
        return Robolectric.buildActivity(LZ_FolderActivity.class).setup().get();
    }

    @Test
    public void storageRootIsListedAndFoldersAreWalked() throws Exception {
        write("docs/inner.txt", "x");
        write("b.txt", "y");
        LZ_FolderActivity activity = openStorage();

        // With a single storage volume there is no volume list, and the root folder is the bottom
        // of fragmentStack.
        assertNull(activity.folderListFragment);
        assertTrue(listed(activity.fragmentStack.peek()).containsAll(Arrays.asList("b.txt", "docs/")));

        // Opening a folder pushes a second fragment and adds one back-stack entry, so the root
        // folder itself is not on the back stack.
        tap(activity.fragmentStack.peek(), "docs/");
        assertEquals(2, activity.fragmentStack.size());
        assertEquals(Arrays.asList("inner.txt"), listed(activity.fragmentStack.peek()));
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        // The on-screen back button pops one folder; at the root, onBackPressed finishes the
        // activity instead.
        activity.findViewById(R.id.back_folder).performClick();
        idle();
        assertEquals(1, activity.fragmentStack.size());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A recreated screen (a rotation) shows and steps back through the same folders. */
    @Test
    public void recreationKeepsTheOpenFolders() throws Exception {
        write("docs/inner.txt", "x");
        // Permission is granted before setup here, unlike in openStorage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LZ_FolderActivity> controller = Robolectric.buildActivity(LZ_FolderActivity.class).setup();
        tap(controller.get().fragmentStack.peek(), "docs/");

        // recreate destroys and rebuilds the activity as a rotation does; both folders must come
        // back on fragmentStack, and back must still step to the root instead of finishing.
        LZ_FolderActivity activity = controller.recreate().get();
        idle();
        assertEquals(2, activity.fragmentStack.size());
        assertEquals(Arrays.asList("inner.txt"), listed(activity.fragmentStack.peek()));
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(listed(activity.fragmentStack.peek()).contains("docs/"));
    }

    @Test
    public void tappedZipOpensItsEntries() throws Exception {
        File archive = zip("a.zip", "x.txt", "x");
        LZ_FolderActivity activity = openStorage();

        // A zip is not walked as a folder: tapping it starts LZ_Zip_Files_List with the archive's
        // absolute path in the path extra.
        tap(activity.fragmentStack.peek(), "a.zip");

        Intent intent = nextStarted(activity);
        assertEquals(LZ_Zip_Files_List.class.getName(), intent.getComponent().getClassName());
        assertEquals(archive.getAbsolutePath(), intent.getStringExtra("path"));
    }

    @Test
    public void backIsRefusedUntilTheFolderIsOnScreen() throws Exception {
        write("docs/inner.txt", "x");
        LZ_FolderActivity activity = openStorage();

        // pushFragment with true only queues the transaction; until idle runs it, onBackPressed is
        // ignored and the stack keeps both entries.
        activity.pushFragment(FolderFragment.newInstance(new File(storage, "docs").getPath()), true);
        activity.onBackPressed();
        assertEquals(2, activity.fragmentStack.size());

        idle();
        activity.onBackPressed();
        assertEquals(1, activity.fragmentStack.size());
    }

    @Test
    public void grantedPermissionReloadsAndDeniedFinishes() throws Exception {
        LZ_FolderActivity activity = openStorage();
        // The screen asks only for WRITE_EXTERNAL_STORAGE, and its answer is fed back with request
        // code 1000.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));

        // Written after the first listing, so seeing late.txt proves that a grant reloads the
        // folder.
        write("late.txt", "x");
        activity.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(listed(activity.fragmentStack.peek()).contains("late.txt"));
        assertFalse(activity.isFinishing());

        // A denial finishes the screen even after an earlier grant.
        activity.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    /** A device with two storage volumes, each with this app's files folder. */
    private static File[] twoVolumes(String packageName) {
        // The middle null stands for an unavailable volume, as getExternalFilesDirs can return,
        // and must be skipped; each other path ends in this app's files folder below a card root.
        String files = "/Android/data/" + packageName + "/files";
        return new File[]{new File(AppPaths.scanDir + "/card1" + files), null, new File(AppPaths.scanDir + "/card2" + files)};
    }

    /**
     * Feeds the storage browser two volumes, so it shows a volume list first.
     */
    public static class TwoVolumes extends LZ_FolderActivity {
        @Override
        public File[] getExternalFilesDirs(String type) {
            return twoVolumes(getPackageName());
        }
    }

    @Test
    public void severalVolumesAreListedFirst() throws Exception {
        // card1 is only created empty; card2 gets a file so its listing can be checked.
        new File(storage, "card1").mkdirs();
        write("card2/music/song.mp3", "x");
        LZ_FolderActivity activity = Robolectric.buildActivity(TwoVolumes.class).setup().get();

        // Only the two card roots are listed, in array order, with the null skipped and the files
        // tail gone; no folder is open yet.
        assertEquals(Arrays.asList(new File(storage, "card1").getPath(), new File(storage, "card2").getPath()),
                listed(activity.folderListFragment));
        assertTrue(activity.fragmentStack.isEmpty());

        tap(activity.folderListFragment, new File(storage, "card2").getPath());
        assertEquals(Arrays.asList("music/"), listed(activity.fragmentStack.peek()));

        // Back from the first folder empties fragmentStack and shows the volume list again; only a
        // second back finishes.
        activity.onBackPressed();
        idle();
        assertTrue(activity.fragmentStack.isEmpty());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The same two volumes, fed to the extracted-folders screen.
     */
    public static class TwoVolumesUnZip extends LZ_UnZipFileActivity {
        @Override
        public File[] getExternalFilesDirs(String type) {
            return twoVolumes(getPackageName());
        }
    }

    @Test
    public void aVolumeOpensItsExtractionFolder() throws Exception {
        new File(storage, "card1").mkdirs();
        write("card2/Zip File Opener/UnZip Folders/docs/x.txt", "x");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<TwoVolumesUnZip> controller = Robolectric.buildActivity(TwoVolumesUnZip.class).setup();

        // Tapping a volume opens its Zip File Opener/UnZip Folders folder rather than the card
        // root, so docs/ is the only row.
        tap(controller.get().folderListFragment, new File(storage, "card2").getPath());
        assertEquals(Arrays.asList("docs/"), listed(controller.get().fragmentStack.peek()));

        // after a recreation the volume list is still underneath the folder
        LZ_UnZipFileActivity activity = controller.recreate().get();
        idle();
        assertEquals(Arrays.asList("docs/"), listed(activity.fragmentStack.peek()));
        activity.onBackPressed();
        idle();
        assertTrue(activity.fragmentStack.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void extractedFoldersAreWalked() throws Exception {
        write("Zip File Opener/UnZip Folders/docs/x.txt", "x");
        write("elsewhere.txt", "y");
        // Without a volume list, the root of this screen is the extraction folder, so
        // elsewhere.txt at the storage root is not listed.
        LZ_UnZipFileActivity activity = Robolectric.buildActivity(LZ_UnZipFileActivity.class).setup().get();

        UnZipFragment top = activity.fragmentStack.peek();
        assertEquals(Arrays.asList("docs/"), listed(top));
        tap(top, "docs/");
        assertEquals(Arrays.asList("x.txt"), listed(activity.fragmentStack.peek()));
        // Folders opened here stay UnZipFragment instances, and back_unzip does what back_folder
        // does in the storage browser.
        assertTrue(activity.fragmentStack.peek() instanceof UnZipFragment);

        activity.findViewById(R.id.back_unzip).performClick();
        idle();
        assertEquals(1, activity.fragmentStack.size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
