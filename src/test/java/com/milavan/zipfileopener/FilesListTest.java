/*
 * Drives LZ_Files_List on files written into the test storage. The tests cover listing one type
 * across subfolders with size and date, the placeholder when nothing matches, and back and up
 * navigation to the main screen. They also cover packing checked files into a named archive under
 * AppPaths.outputPath and proving the packing runs off the main thread. Each test opens the screen
 * through open, which waits for the scan to finish.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milavan.zipfileopener.LZ_Activity.LZ_Files_List;
import com.milavan.zipfileopener.LZ_Activity.LZ_MainActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_ZipFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppPaths;

public class FilesListTest extends AppFixture {

    private LZ_Files_List open(int type) throws InterruptedException {
        Intent intent = new Intent().putExtra("type", RuntimeEnvironment.getApplication().getString(type));
        LZ_Files_List activity = Robolectric.buildActivity(LZ_Files_List.class, intent).setup().get();
        // The scan has ended once progressDialog hides; asserting earlier could see an empty or
        // partial list.
        waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    private static ViewGroup rows(LZ_Files_List activity) {
        // The row views sit inside the first child of fileListView.
        return (ViewGroup) ((ViewGroup) activity.fileListView).getChildAt(0);
    }

    @Test
    public void filesOfTheTypeAreListed() throws Exception {
        File notes = write("docs/notes.txt", "hello");
        write("docs/deeper/todo.txt", "x");
        // A .jpg in the same folder and a .txt one level deeper show that the scan filters by type
        // and descends into subfolders.
        write("docs/photo.jpg", "not text");

        LZ_Files_List activity = open(R.string.txt);

        assertEquals(2, rows(activity).getChildCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.addAll(texts(rows(activity).getChildAt(i)));
        }
        // The expected date applies the same dd/MM/yyyy pattern to the file's own modification
        // time.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(notes.lastModified());
        // Sizes are bytes with one decimal: "hello" is 5 bytes, giving "5.0B", and "x" gives
        // "1.0B".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("notes.txt", "5.0B", date, "todo.txt", "1.0B")));
        assertEquals(View.VISIBLE, activity.zipperButton.getVisibility());
        assertEquals(View.GONE, activity.noItemLayout.getVisibility());
    }

    @Test
    public void noMatchShowsPlaceholderAndHidesZipper() throws Exception {
        write("docs/notes.txt", "hello");

        LZ_Files_List activity = open(R.string.pdf);

        assertEquals(View.VISIBLE, activity.noItemLayout.getVisibility());
        assertEquals(View.GONE, activity.zipperButton.getVisibility());
        activity.onBackPressed();
        // Back starts the main screen as a new activity.
        assertEquals(LZ_MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void upGoesToMainScreen() throws Exception {
        LZ_Files_List activity = open(R.string.pdf);

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(LZ_MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void selectedFilesArePackedIntoNamedZip() throws Exception {
        write("a.txt", "first");
        write("b/b.txt", "second");
        LZ_Files_List activity = open(R.string.txt);

        // With nothing checked, the zipper button only warns and no save dialog appears.
        activity.zipperButton.performClick();
        assertEquals("Please Select File", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.saveDialog.isShowing());

        for (int i = 0; i < 2; i++) {
            rows(activity).getChildAt(i).findViewById(R.id.file_check).performClick();
        }
        activity.zipperButton.performClick();
        assertTrue(activity.saveDialog.isShowing());
        EditText name = activity.saveDialog.findViewById(R.id.filesave_edittext);
        activity.saveDialog.findViewById(R.id.filesave_save).performClick();
        // An empty name is refused with an error on the field.
        assertEquals("Please Enter Name", name.getError().toString());

        name.setText("bundle");
        activity.saveDialog.findViewById(R.id.filesave_save).performClick();
        AlertDialog saved = awaitSaved(activity);
        // Entries are flat: "b/b.txt" is stored as "b.txt".
        assertEquals(Arrays.asList("a.txt=first", "b.txt=second"), entries(new File(AppPaths.outputPath, "bundle.zip")));
        assertEquals("Saved file to", shadowOf(saved).getTitle().toString());
        // The loading dialog is gone by the time the result dialog shows.
        assertFalse(activity.loadingDialog.isShowing());
        // The result dialog's positive button leads to the archive list.
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LZ_ZipFileActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** The archive is written off the main thread: a file that is slow to read does not hold the screen. */
    @Test
    public void savingLeavesTheScreenFree() throws Exception {
        // a pipe's data comes only when the test writes it, once the Save click has returned
        File slow = new File(storage, "slow.txt");
        // mkfifo needs a POSIX host; a non-zero exit fails the test at once.
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        LZ_Files_List activity = open(R.string.txt);
        rows(activity).getChildAt(0).findViewById(R.id.file_check).performClick();
        activity.zipperButton.performClick();
        ((EditText) activity.saveDialog.findViewById(R.id.filesave_edittext)).setText("slow");

        CountDownLatch clicked = new CountDownLatch(1);
        boolean[] clickReturned = new boolean[1];
        Thread writer = new Thread(() -> {
            try {
                // The writer waits up to 5 s for the click to return. If saving ran on the main
                // thread, the click would block reading the pipe and this wait would time out and
                // report false. The write that follows would then free the click.
                clickReturned[0] = clicked.await(5, TimeUnit.SECONDS);
                // Opening a pipe to write blocks until the app opens it to read.
                try (FileOutputStream out = new FileOutputStream(slow)) {
                    out.write("late data".getBytes("UTF-8"));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        writer.start();
        activity.saveDialog.findViewById(R.id.filesave_save).performClick();
        clicked.countDown();
        // join makes sure clickReturned is set before it is read.
        writer.join();

        assertTrue("Save waited for the file", clickReturned[0]);
        awaitSaved(activity);
        // The archive holds the data written late, so the save really read through the pipe.
        assertEquals(Arrays.asList("slow.txt=late data"), entries(new File(AppPaths.outputPath, "slow.zip")));
    }

    private static AlertDialog awaitSaved(LZ_Files_List activity) throws InterruptedException {
        // The progress dialog counts as an alert dialog too, so the wait is for a newer one, the
        // saved-file dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The archive's entries as name=text, sorted. */
    private static List<String> entries(File zip) throws Exception {
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                entries.add(entry.getName() + "=" + new String(in.readAllBytes(), "UTF-8"));
            }
        }
        // Sorted, so the result does not depend on the order the entries were written.
        entries.sort(null);
        return entries;
    }
}
