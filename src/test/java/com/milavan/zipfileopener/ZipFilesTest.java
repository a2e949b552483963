/*
 * Checks the zip list screen from its background scan of storage through extracting, deleting and
 * opening an archive, and checks ZipCompressor on its own. Archives are built with the fixture's
 * zip helper before the screen starts, since the scan runs during setup on another thread; open
 * and waitFor hold the test until the result is listed. Rows are read from the list view's first
 * child, and the scan and loading dialogs show when work has ended. Dialogs, toasts and started
 * intents left by each step are read back through the Robolectric shadows.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.zipfileopener.LZ_Activity.LZ_UnZipFileActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_ZipFileActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_Zip_Files_List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPaths;
import unnamed.FileItem;
import unnamed.ZipCompressor;

public class ZipFilesTest extends AppFixture {

    private LZ_ZipFileActivity open() throws InterruptedException {
        return open(LZ_ZipFileActivity.class);
    }

    /** Opens the screen and waits for its scan to be listed. */
    private static <T extends LZ_ZipFileActivity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // A non-null adapter is taken as the end of the scan; the other tests read rows only after
        // this wait.
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    /** Notes the thread that each archive found is added on. */
    public static class WatchedScan extends LZ_ZipFileActivity {
        final List<Thread> addedOn = new ArrayList<>();

        {
            fileItems = new ArrayList<FileItem>() {
                @Override
                public boolean add(FileItem item) {
                    addedOn.add(Thread.currentThread());
                    return super.add(item);
                }
            };
        }
    }

    private static ViewGroup rows(LZ_ZipFileActivity activity) {
        // The list's only child is the vertical layout that holds one view per row, as the
        // RecyclerView class shown builds it.
        return (ViewGroup) activity.fileList.getChildAt(0);
    }

    /** The row whose name is the given one. */
    private static View row(LZ_ZipFileActivity activity, String name) {
        // Matches a row by any of its texts containing the name, and fails the test if no row
        // does.
        for (int i = 0; i < rows(activity).getChildCount(); i++) {
            if (texts(rows(activity).getChildAt(i)).contains(name)) {
                return rows(activity).getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void everyZipUnderStorageIsListed() throws Exception {
        zip("one.zip", "a.txt", "A");
        // The scan goes into subfolders, and the .txt file beside this archive must not be listed.
        zip("deep/down/two.zip", "b.txt", "B");
        write("deep/not-an-archive.txt", "x");

        WatchedScan activity = open(WatchedScan.class);

        assertEquals(2, rows(activity).getChildCount());
        row(activity, "one.zip");
        row(activity, "two.zip");
        assertEquals(View.GONE, activity.noItemLayout.getVisibility());
        // storage is walked off the main thread, with the scan dialog up until it is listed
        assertEquals(2, activity.addedOn.size());
        assertFalse(activity.addedOn.contains(Looper.getMainLooper().getThread()));
        assertFalse(activity.scanDialog.isShowing());
    }

    @Test
    public void noZipShowsPlaceholder() throws Exception {
        LZ_ZipFileActivity activity = open();

        assertEquals(View.VISIBLE, activity.noItemLayout.getVisibility());
        // With nothing found, the list itself is hidden, not just left empty.
        assertEquals(View.GONE, activity.fileList.getVisibility());
    }

    @Test
    public void extractWritesEntriesUnderOutputDir() throws Exception {
        // Arguments come in name and content pairs; a name ending in a slash with empty content
        // makes a folder entry.
        zip("docs.zip", "docs/", "", "docs/x.txt", "inner", "top.txt", "outer");
        LZ_ZipFileActivity activity = open();

        row(activity, "docs.zip").findViewById(R.id.extract).performClick();
        assertTrue(activity.loadingDialog.isShowing());
        // Extraction runs in the background; the test waits for an alert other than the scan
        // dialog, which is the saved message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != activity.scanDialog);

        // The output folder is outputDir plus the archive name without .zip, and entries keep
        // their own paths inside it.
        File folder = new File(AppPaths.outputDir + "docs");
        assertEquals("inner", new String(Files.readAllBytes(new File(folder, "docs/x.txt").toPath()), "UTF-8"));
        assertEquals("outer", new String(Files.readAllBytes(new File(folder, "top.txt").toPath()), "UTF-8"));
        assertFalse(activity.loadingDialog.isShowing());
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved file to", shadowOf(saved).getTitle().toString());
        // Accepting the saved dialog opens the extracted-folders screen.
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LZ_UnZipFileActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void failedExtractIsReportedNotSaved() throws Exception {
        File archive = zip("broken.zip", "big.txt", "0123456789".repeat(2000));
        byte[] whole = Files.readAllBytes(archive.toPath());
        // Keeping only the first half of its bytes leaves a file the scan still lists, since a row
        // named broken.zip is found, but extract fails on it.
        Files.write(archive.toPath(), Arrays.copyOf(whole, whole.length / 2));
        LZ_ZipFileActivity activity = open();

        row(activity, "broken.zip").findViewById(R.id.extract).performClick();
        waitFor(() -> !activity.loadingDialog.isShowing());

        // A failure is reported as a toast with the file name, and no saved dialog appears: the
        // latest alert is either none or the scan dialog.
        assertEquals("Could not extract broken.zip", ShadowToast.getTextOfLatestToast());
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null || latest == activity.scanDialog);
    }

    @Test
    public void deleteRemovesFileAndRowAndLastShowsPlaceholder() throws Exception {
        File one = zip("one.zip", "a.txt", "A");
        File two = zip("two.zip", "b.txt", "B");
        LZ_ZipFileActivity activity = open();

        // Delete removes the archive from storage and its row at once, with no confirmation step,
        // and leaves the other file alone.
        row(activity, "two.zip").findViewById(R.id.delete).performClick();
        assertFalse(two.exists());
        assertTrue(one.exists());
        assertEquals(1, rows(activity).getChildCount());
        row(activity, "one.zip");
        assertEquals(View.GONE, activity.noItemLayout.getVisibility());

        row(activity, "one.zip").findViewById(R.id.delete).performClick();
        assertFalse(one.exists());
        // Deleting the last row brings the placeholder back.
        assertEquals(View.VISIBLE, activity.noItemLayout.getVisibility());
    }

    @Test
    public void tappedRowListsArchiveEntries() throws Exception {
        File archive = zip("docs.zip", "docs/", "", "docs/x.txt", "inner");
        LZ_ZipFileActivity activity = open();

        row(activity, "docs.zip").performClick();
        Intent intent = nextStarted(activity);
        assertEquals(LZ_Zip_Files_List.class.getName(), intent.getComponent().getClassName());
        assertEquals(archive.getPath(), intent.getStringExtra("path"));

        // Each entry is shown as the archive path joined with the entry name, folders keeping
        // their slash, in archive order.
        assertEquals(Arrays.asList(archive.getPath() + "/docs/", archive.getPath() + "/docs/x.txt"), entries(intent));
    }

    @Test
    public void missingArchiveListsNothing() throws Exception {
        // A path to a file that does not exist still ends the scan and lists nothing.
        Intent intent = new Intent().putExtra("path", new File(storage, "gone.zip").getPath());
        assertEquals(new ArrayList<String>(), entries(intent));
    }

    private static List<String> entries(Intent intent) throws InterruptedException {
        LZ_Zip_Files_List list = Robolectric.buildActivity(LZ_Zip_Files_List.class, intent).setup().get();
        // This screen also reads in the background, and a closed scan dialog marks the end.
        waitFor(() -> !list.scanDialog.isShowing());
        List<String> shown = texts(list.entryList);
        // The shown rows must match the entryNames the screen keeps, in order.
        assertEquals(list.entryNames, shown);
        return shown;
    }

    /** Nested folders come out whole, and a second extract over the first overwrites it. */
    @Test
    public void extractRecreatesNestedFoldersAndData() throws Exception {
        // The file entry comes before its parent folder entries, so extract has to create the
        // folders of a file whose folder entry has not been read yet.
        File archive = zip("nested.zip", "a/b/c/deep.txt", "deep data", "a/b/", "", "empty/", "");
        File dest = new File(storage, "out");

        // The destination is passed as a path ending in a slash.
        new ZipCompressor().extract(archive.getPath(), dest.getPath() + "/");
        // Changing the extracted file between runs shows that the second extract writes over it
        // rather than skipping it.
        write("out/a/b/c/deep.txt", "changed");
        new ZipCompressor().extract(archive.getPath(), dest.getPath() + "/");

        assertEquals("deep data", new String(Files.readAllBytes(new File(dest, "a/b/c/deep.txt").toPath()), "UTF-8"));
        assertTrue(new File(dest, "empty").isDirectory());
    }
}
