/*
 * Lists files of one kind found anywhere under external storage and lets the user pack a selection
 * of them into a zip archive. onCreate reads the "type" extra, builds the progress, loading and
 * save dialogs, and starts FileScanTask. Its doInBackground walks the whole storage tree with one
 * scan method and appends a FileItem per match to the shared fileItems list, and onPostExecute
 * then wraps that list in a FileListAdapter. The zip button reads the selection from that adapter
 * and hands the chosen paths to ZipCompressor on a plain thread, posting every dialog change back
 * to the main thread. Up and back both return to LZ_MainActivity.
 */
package com.milavan.zipfileopener.LZ_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.zipfileopener.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.FileItem;
import unnamed.AppPaths;
import unnamed.ZipCompressor;
import unnamed.IntentHelper;
import unnamed.FileListAdapter;
import unnamed.BaseActivity;
import unnamed.SpinKitDrawable;
import unnamed.StyledAlertDialog;

/**
 * Keeps views, dialogs and scan results in fields so that the inner FileScanTask and the anonymous
 * click listeners created in onCreate can all reach the same instances.
 */
public class LZ_Files_List extends BaseActivity {

    public RecyclerView fileListView;
    public LinearLayout noItemLayout;
    /**
     * Holds the value of the "type" extra. It decides which scan method runs and, for "zip" or
     * "unzip", hides the zip button.
     */
    public String intentType;
    /**
     * Stays null until FileScanTask.onPostExecute assigns it, so anything that reads the selection
     * depends on the scan having finished.
     */
    public FileListAdapter fileAdapter;
    /**
     * Filled by the scan methods on the background thread and handed to the adapter on the main
     * thread once the scan is done. AsyncTask orders doInBackground before onPostExecute, so the
     * adapter sees the complete list.
     */
    public ArrayList<FileItem> fileItems = new ArrayList<>();
    public ImageView zipperButton;
    /**
     * Each dialog is built once in onCreate and reused: loadingDialog covers one compression run,
     * and saveDialog asks for the archive name.
     */
    public Dialog loadingDialog, saveDialog;
    /**
     * Shown while the storage scan runs. onBackPressed also checks it to decide whether back does
     * anything.
     */
    public AlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files__list);
        Intent intent = getIntent();
        IntentHelper.handleIntent(intent);

        // Built once and reused for every compression. The background thread only shows and
        // dismisses it through runOnUiThread.
        loadingDialog = new Dialog(this);
        // A transparent window background lets only the layout's own drawing show, without the
        // default dialog frame behind it.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and taps outside do not close it. Only the result runnable in the
        // compression thread dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.loding_dialog);
        // Makes the window span the screen width while its height follows the content, centred
        // vertically.
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        // The spinner is looked up inside the dialog's own content, so this call must come after
        // setContentView on loadingDialog.
        ProgressBar progressBar = loadingDialog.findViewById(R.id.spin_kit);
        Drawable doubleBounce = new SpinKitDrawable();
        // Replaces the bar's indeterminate animation with the SpinKitDrawable instance created
        // just above.
        progressBar.setIndeterminateDrawable(doubleBounce);

        this.fileListView = findViewById(R.id.file_list_recycler_view);
        this.noItemLayout = findViewById(R.id.no_item);
        this.zipperButton = findViewById(R.id.zipper);
        // Not cancelable, so the user cannot close it while the scan runs. onPostExecute is what
        // dismisses it.
        progressDialog = new StyledAlertDialog(this, R.style.Custom);
        progressDialog.setTitle("Compressing files...");
        progressDialog.setCancelable(false);
        this.fileListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes do not trigger a relayout of the list view itself.
        this.fileListView.setHasFixedSize(true);
        // The "type" extra must be present, because equals is called on its value directly below.
        this.intentType = getIntent().getStringExtra("type");
        // For "zip" or "unzip" the button is hidden, so nothing can be compressed from this
        // screen. The same value is still passed to the scan, which only runs if it matches one of
        // the resource strings.
        if (intentType.equals("zip") || intentType.equals("unzip")) {
            zipperButton.setVisibility(View.GONE);
        }
        // Built once here. Its button listeners are attached later, on each zip-button click that
        // has a selection.
        saveDialog = new Dialog(this);
        saveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.dialog_filesave);

        // These three views are looked up once. The click listeners below capture them as
        // effectively final locals.
        EditText fileNameEdittext = saveDialog.findViewById(R.id.filesave_edittext);
        TextView cancel = saveDialog.findViewById(R.id.filesave_cancel);
        TextView save = saveDialog.findViewById(R.id.filesave_save);

        saveDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        saveDialog.getWindow().setGravity(Gravity.CENTER);

        // Starts the scan right away. Until its onPostExecute runs, fileAdapter is still null.
        new FileScanTask(this).execute(intentType);
        zipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the adapter which items are checked. An empty selection stops here with a
                // toast, and the save dialog never opens.
                if (fileAdapter.getSelectedItems().isEmpty()) {
                    Toast.makeText(LZ_Files_List.this, "Please Select File", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown first, and then its two listeners are installed again.
                    // setOnClickListener replaces any earlier listener, so repeated zip clicks do
                    // not stack handlers.
                    saveDialog.show();
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the dialog without clearing the typed name, so reopening it
                            // shows the previous text.
                            saveDialog.dismiss();
                        }
                    });

                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only a completely empty field is rejected. A name made of spaces
                            // passes and becomes the archive name as typed.
                            if (fileNameEdittext.getText().toString().equals("")) {
                                fileNameEdittext.setError("Please Enter Name");
                            } else {
                                // The typed text becomes the archive name once ".zip" is appended:
                                // "photos" becomes "photos.zip", and "a.zip" becomes "a.zip.zip".
                                String zipFileName = fileNameEdittext.getText().toString();
                                // Read now on the main thread, captured by the thread below, and
                                // shown as the message of the result dialog.
                                String outputLocation = AppPaths.outputPath;
                                // The selection is copied into a fresh list of path strings, kept
                                // in the order the adapter returns them, before any work leaves
                                // the main thread.
                                ArrayList<FileItem> selectedFileItems = fileAdapter.getSelectedItems();
                                ArrayList<String> fileList = new ArrayList<>();
                                for (int i = 0; i < selectedFileItems.size(); i++) {
                                    fileList.add(selectedFileItems.get(i).getPath());
                                }
                                // The archive is written and the sleep happens on this helper
                                // thread so the main thread stays free. Every dialog change is
                                // posted back with runOnUiThread because views may only be
                                // touched on the main thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // runOnUiThread called from this helper thread only
                                            // posts the runnable to the main queue. Compression
                                            // may therefore begin before the save dialog closes
                                            // and the loading dialog appears. The result runnable
                                            // is posted later, so the main queue runs it after
                                            // this one.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveDialog.dismiss();
                                                    // The name is cleared so the next time the save
                                                    // dialog opens the field starts empty.
                                                    fileNameEdittext.setText("");
                                                    loadingDialog.show();
                                                }
                                            });
                                            // Receives the list of source paths, the archive file
                                            // name and the target directory, and runs on this
                                            // helper thread.
                                            new ZipCompressor().compress(fileList, zipFileName + ".zip", outputLocation);
                                            // The loading dialog stays up while the archive is
                                            // written and then for a fixed 3000 ms, and the result
                                            // dialog follows right after.
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            // the result dialog is shown below either way
                                        }
                                        // Posted whether the sleep finished or was interrupted.
                                        // The loading dialog is therefore dismissed in both cases
                                        // before the result appears.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                                // The dialog is created empty from the builder and
                                                // then filled with setters, including the two
                                                // buttons below.
                                                AlertDialog alertDialog = new AlertDialog.Builder(LZ_Files_List.this).create();
                                                alertDialog.setTitle("Saved file to");
                                                // The message shows only the output directory, not
                                                // the archive file name inside it.
                                                alertDialog.setMessage(outputLocation);
                                                alertDialog.setIcon(R.mipmap.ic_launcher);

                                                // Opens LZ_ZipFileActivity with no extras, so that
                                                // screen is not told which archive was just written.
                                                // AlertDialog closes itself after a button click.
                                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Open", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        Intent intent = new Intent(LZ_Files_List.this, LZ_ZipFileActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });

                                                // The explicit dismiss repeats what AlertDialog
                                                // already does after any button click.
                                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                        });
                                    }
                                }.start();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar up arrow. Every other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                // Returning true marks the event as consumed, so the framework does not also
                // handle the up press.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * CLEAR_TOP finishes every activity above an existing LZ_MainActivity in the task. SINGLE_TOP
     * lets that instance receive the intent instead of being recreated.
     */
    public void navigateUp() {
        startActivity(new Intent(this, LZ_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }


    /**
     * Scans storage off the main thread for the file kind given as the first execute argument,
     * appends matches to the outer fileItems list, and installs the adapter once that is done.
     */
    public class FileScanTask extends AsyncTask<String, Context, Void> {

        /**
         * Used only to resolve the string resources that the requested type is compared against.
         */
        public Context context;
        /**
         * Set in doInBackground and read in onPostExecute, where it is passed to the adapter.
         * AsyncTask runs those two methods in that order.
         */
        public String fileType;

        public FileScanTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground starts, so the dialog is
            // already visible when scanning begins.
            progressDialog.show();
        }

        @Override
        public Void doInBackground(String... fileTypes) {
            // Views may only be touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is normally still showing here, and show() on a visible dialog
                    // leaves it as it is.
                    progressDialog.show();
                }
            });
            // Only the first argument is read. onCreate passes intentType here.
            this.fileType = fileTypes[0];
            // The walk starts at the root of external storage and descends into every subdirectory
            // that can be listed.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            // At most one scan runs. A type matching none of these resource strings, such as
            // "zip", scans nothing, and the adapter then gets an empty list.
            if (fileType.equals(context.getString(R.string.video))) {
                scanVideos(file);
            } else if (fileType.equals(context.getString(R.string.audio))) {
                scanAudio(file);
            } else if (fileType.equals(context.getString(R.string.picture))) {
                scanImages(file);
            } else if (fileType.equals(context.getString(R.string.apk))) {
                scanApk(file);
            } else if (fileType.equals(context.getString(R.string.openDocument))) {
                scanDocuments(file);
            } else if (fileType.equals(context.getString(R.string.powerpoint))) {
                scanPowerpoint(file);
            } else if (fileType.equals(context.getString(R.string.spreadsheet))) {
                scanSpreadsheets(file);
            } else if (fileType.equals(context.getString(R.string.txt))) {
                scanText(file);
            } else if (fileType.equals(context.getString(R.string.pdf))) {
                scanPdf(file);
            } else if (fileType.equals(context.getString(R.string.psd))) {
                scanPsd(file);
            } else if (fileType.equals(context.getString(R.string.rtf))) {
                scanRtf(file);
            }
            // AsyncTask with a Void result needs an explicit null return.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Built only after doInBackground has returned, so the adapter receives the finished
            // fileItems list along with the type string.
            fileAdapter = new FileListAdapter(LZ_Files_List.this, fileItems, fileType, LZ_Files_List.this);
            fileListView.setAdapter(fileAdapter);
            fileAdapter.refresh();
            // Dismissed after the adapter is attached, so the list is populated by the time the
            // dialog goes away.
            progressDialog.dismiss();
        }

        /**
         * Walks the tree depth-first and adds a FileItem for every file whose name ends in ".mp4",
         * in any letter case. Each entry records name, path, formatted size, type label,
         * last-modified date and permission label.
         */
        public final void scanVideos(File file) {
            try {
                // listFiles returns null for a directory that cannot be listed. Reading length
                // then throws, and the catch at the end of this call ends only this subtree. The
                // caller's loop goes on with its next entry.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    // Recursion makes the walk depth-first. A subdirectory's matches are appended
                    // before the entries that follow it in the parent.
                    if (file2.isDirectory()) {
                        scanVideos(file2);
                    } else {
                        // Lowercasing with Locale.ROOT makes the suffix test case-insensitive
                        // without locale-specific letter mappings. "CLIP.MP4" matches this way.
                        if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                            String str;
                            String str2;
                            // Only regular files get a measured size. Any other kind of entry gets
                            // the label "Unknown".
                            if (file2.isFile()) {
                                double length2 = file2.length();
                                // Below 1024 bytes the size is shown in bytes, below 1048576 in
                                // KB, and above that in MB. There is no larger unit, so 2 GiB
                                // shows as "2048.0MB".
                                if (length2 >= 1024.0) {
                                    if (length2 < 1048576.0) {
                                        length2 /= 1024.0;
                                        // Rounds to two decimals: 1536 bytes gives 1.5 KB, times
                                        // 100 is 150, rounded stays 150, divided by 100 is 1.5,
                                        // and the label is "1.5KB".
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "KB";
                                    } else {
                                        length2 /= 1048576.0d;
                                        // For 3500000 bytes: divided by 1048576 that is about
                                        // 3.3379, times 100 about 333.79, rounded 334, and back to
                                        // 3.34 for "3.34MB".
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "MB";
                                    }
                                } else {
                                    // The value is a double here, so 512 bytes becomes "512.0B"
                                    // after concatenation.
                                    str2 = String.valueOf(length2);
                                    str = "B";
                                }
                                str2 = str2.concat(str);
                            } else {
                                str2 = "Unknown";
                            }
                            // Stays null when the file is neither readable nor writable, and that
                            // null is passed into the FileItem.
                            String str3 = null;
                            if (file2.canRead() && file2.canWrite()) {
                                str3 = "Read / Write";
                            } else if (file2.canRead()) {
                                str3 = "Read";
                            } else if (file2.canWrite()) {
                                str3 = "Write";
                            }
                            // SimpleDateFormat takes the millisecond value from lastModified as a
                            // Number. It uses the default locale and time zone, so 31 January
                            // reads "31/01/2024".
                            fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "vedio", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                            // Logs each match as name, four dots, then path, under the "FileScan"
                            // tag.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(file2.getName());
                            stringBuilder.append("....");
                            stringBuilder.append(file2.getPath());
                            Log.d("FileScan", stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // An exception part-way through the loop skips this directory's remaining entries.
                // Items already appended stay in fileItems.
                e.printStackTrace();
            }
        }

        /**
         * Same walk as scanVideos, for names ending in ".mp3" or ".3ga", with the same size and
         * permission rules.
         */
        public final void scanAudio(File file) {
            try {
                // A directory that cannot be listed throws here and ends only this branch of the
                // walk, as in scanVideos.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanAudio(file2);
                    } else {
                        // A file matches if its lowercased name ends in either of the two audio
                        // suffixes. Each suffix is tested on its own.
                        if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".mp3") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".3ga")) {
                            String str;
                            String str2;
                            if (file2.isFile()) {
                                // The same byte, KB and MB thresholds and two-decimal rounding as
                                // scanVideos. Here str2 holds the number and str holds the unit.
                                double length2 = file2.length();
                                if (length2 >= 1024.0) {
                                    if (length2 < 1048576.0) {
                                        length2 /= 1024.0;
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "KB";
                                    } else {
                                        length2 /= 1048576.0d;
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "MB";
                                    }
                                } else {
                                    str2 = String.valueOf(length2);
                                    str = "B";
                                }
                                str2 = str2.concat(str);
                            } else {
                                str2 = "Unknown";
                            }
                            // Null when neither read nor write access is reported.
                            String str3 = null;
                            if (file2.canRead() && file2.canWrite()) {
                                str3 = "Read / Write";
                            } else if (file2.canRead()) {
                                str3 = "Read";
                            } else if (file2.canWrite()) {
                                str3 = "Write";
                            }
                            // Every audio match gets the fixed type label "Audio", whichever of
                            // the two suffixes it had.
                            fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "Audio", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(file2.getName());
                            stringBuilder.append("....");
                            stringBuilder.append(file2.getPath());
                            Log.d("FileScan", stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Only the current directory's loop stops. The recursive caller keeps going.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in any of five image extensions. The first match
         * short-circuits the remaining checks.
         */
        public final void scanImages(File file) {
            try {
                // A null listing ends only this subtree, through the catch at the end of this
                // method.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanImages(file2);
                    } else {
                        // Each test lowercases the name again with Locale.ROOT, so "IMG.PNG" and
                        // "img.png" both match.
                        if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".jpg") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".png") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".tiff") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".raw") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                            String str;
                            String str2;
                            if (file2.isFile()) {
                                // In this method the variables swap roles: str holds the number
                                // and str2 the unit, and the result ends up in str.
                                double length2 = file2.length();
                                if (length2 >= 1024.0) {
                                    if (length2 < 1048576.0) {
                                        length2 /= 1024.0;
                                        length2 = Math.round(length2 * 100.0d);
                                        // Same rounding as elsewhere: 2048 bytes gives 2.0, so the
                                        // label is "2.0KB".
                                        str = String.valueOf(length2 / 100.0d);
                                        str2 = "KB";
                                    } else {
                                        length2 /= 1048576.0d;
                                        length2 = Math.round(length2 * 100.0d);
                                        str = String.valueOf(length2 / 100.0d);
                                        str2 = "MB";
                                    }
                                } else {
                                    str = String.valueOf(length2);
                                    str2 = "B";
                                }
                                str = str.concat(str2);
                            } else {
                                str = "Unknown";
                            }
                            // Null when neither read nor write access is reported, as in the other
                            // scans.
                            String str3 = null;
                            if (file2.canRead() && file2.canWrite()) {
                                str3 = "Read / Write";
                            } else if (file2.canRead()) {
                                str3 = "Read";
                            } else if (file2.canWrite()) {
                                str3 = "Write";
                            }
                            // The size string in str is what reaches the FileItem here, because of
                            // the swapped variable roles.
                            fileItems.add(new FileItem(file2.getName(), file2.getPath(), str, "Image", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(file2.getName());
                            stringBuilder.append("....");
                            stringBuilder.append(file2.getPath());
                            Log.d("FileScan", stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Ends only this call's loop. Matches found earlier stay in the list.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".apk".
         */
        public final void scanApk(File file) {
            try {
                // An unreadable directory throws here and is skipped by the catch below.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanApk(file2);
                    } else if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
                        String str;
                        String str2;
                        if (file2.isFile()) {
                            // str holds the number and str2 the unit. A 1048576-byte package lands
                            // in the MB branch and reads "1.0MB".
                            double length2 = file2.length();
                            if (length2 >= 1024.0) {
                                if (length2 < 1048576.0) {
                                    length2 /= 1024.0;
                                    length2 = Math.round(length2 * 100.0d);
                                    str = String.valueOf(length2 / 100.0d);
                                    str2 = "KB";
                                } else {
                                    length2 /= 1048576.0d;
                                    length2 = Math.round(length2 * 100.0d);
                                    str = String.valueOf(length2 / 100.0d);
                                    str2 = "MB";
                                }
                            } else {
                                str = String.valueOf(length2);
                                str2 = "B";
                            }
                            str = str.concat(str2);
                        } else {
                            str = "Unknown";
                        }
                        // Null when neither read nor write access is reported.
                        String str3 = null;
                        if (file2.canRead() && file2.canWrite()) {
                            str3 = "Read / Write";
                        } else if (file2.canRead()) {
                            str3 = "Read";
                        } else if (file2.canWrite()) {
                            str3 = "Write";
                        }
                        // Labelled "APK", with the size, date and permission values computed
                        // above.
                        fileItems.add(new FileItem(file2.getName(), file2.getPath(), str, "APK", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(file2.getName());
                        stringBuilder.append("....");
                        stringBuilder.append(file2.getPath());
                        Log.d("FileScan", stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                // Stops only the current directory. The rest of the tree is still walked by the
                // callers.
                e.printStackTrace();
            }
        }

        /**
         * Same walk as scanVideos, for names ending in ".doc" or ".docx" in any case, labelled
         * "DOC". Size uses the same thresholds, with str2 holding the number and str the unit.
         */
        public final void scanDocuments(File file) {
            try {
                // A directory that cannot be listed ends this branch through the catch at the
                // bottom.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanDocuments(file2);
                    } else {
                        // The two suffixes are tested separately, because "report.docx" does not
                        // end in ".doc".
                        if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".doc") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".docx")) {
                            String str;
                            String str2;
                            if (file2.isFile()) {
                                // Same thresholds: 900 bytes reads "900.0B" and 10240 bytes reads
                                // "10.0KB".
                                double length2 = file2.length();
                                if (length2 >= 1024.0) {
                                    if (length2 < 1048576.0) {
                                        length2 /= 1024.0;
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "KB";
                                    } else {
                                        length2 /= 1048576.0d;
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "MB";
                                    }
                                } else {
                                    str2 = String.valueOf(length2);
                                    str = "B";
                                }
                                str2 = str2.concat(str);
                            } else {
                                str2 = "Unknown";
                            }
                            // Null when neither read nor write access is reported.
                            String str3 = null;
                            if (file2.canRead() && file2.canWrite()) {
                                str3 = "Read / Write";
                            } else if (file2.canRead()) {
                                str3 = "Read";
                            } else if (file2.canWrite()) {
                                str3 = "Write";
                            }
                            // Both suffixes share the single label "DOC".
                            fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "DOC", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(file2.getName());
                            stringBuilder.append("....");
                            stringBuilder.append(file2.getPath());
                            Log.d("FileScan", stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Ends only this call. Earlier matches stay in fileItems.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".ppt" or ".pptx" in any case, labelled "Powerpoint". Here
         * str holds the number and str2 the unit, as in scanImages.
         */
        public final void scanPowerpoint(File file) {
            try {
                // An unlistable directory ends only this subtree.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanPowerpoint(file2);
                    } else {
                        // ".pptx" needs its own test, since it does not end in ".ppt".
                        if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".ppt") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".pptx")) {
                            String str;
                            String str2;
                            if (file2.isFile()) {
                                // 5242880 bytes divided by 1048576 gives exactly 5, which reads
                                // "5.0MB".
                                double length2 = file2.length();
                                if (length2 >= 1024.0) {
                                    if (length2 < 1048576.0) {
                                        length2 /= 1024.0;
                                        length2 = Math.round(length2 * 100.0d);
                                        str = String.valueOf(length2 / 100.0d);
                                        str2 = "KB";
                                    } else {
                                        length2 /= 1048576.0d;
                                        length2 = Math.round(length2 * 100.0d);
                                        str = String.valueOf(length2 / 100.0d);
                                        str2 = "MB";
                                    }
                                } else {
                                    str = String.valueOf(length2);
                                    str2 = "B";
                                }
                                str = str.concat(str2);
                            } else {
                                str = "Unknown";
                            }
                            // Null when neither read nor write access is reported.
                            String str3 = null;
                            if (file2.canRead() && file2.canWrite()) {
                                str3 = "Read / Write";
                            } else if (file2.canRead()) {
                                str3 = "Read";
                            } else if (file2.canWrite()) {
                                str3 = "Write";
                            }
                            // The size string is in str for this method.
                            fileItems.add(new FileItem(file2.getName(), file2.getPath(), str, "Powerpoint", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(file2.getName());
                            stringBuilder.append("....");
                            stringBuilder.append(file2.getPath());
                            Log.d("FileScan", stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Stops only the current directory's loop.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".xls" or ".xlsx" in any case, labelled "Spread sheet".
         * str2 holds the number and str the unit.
         */
        public final void scanSpreadsheets(File file) {
            try {
                // A directory that cannot be listed throws and is skipped by the catch below.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanSpreadsheets(file2);
                    } else {
                        // Each suffix is matched on its own, after lowercasing with Locale.ROOT.
                        if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".xls") || file2.getName().toLowerCase(Locale.ROOT).endsWith(".xlsx")) {
                            String str;
                            String str2;
                            if (file2.isFile()) {
                                // Same byte, KB and MB thresholds and two-decimal rounding as the
                                // other scans.
                                double length2 = file2.length();
                                if (length2 >= 1024.0) {
                                    if (length2 < 1048576.0) {
                                        length2 /= 1024.0;
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "KB";
                                    } else {
                                        length2 /= 1048576.0d;
                                        length2 = Math.round(length2 * 100.0d);
                                        str2 = String.valueOf(length2 / 100.0d);
                                        str = "MB";
                                    }
                                } else {
                                    str2 = String.valueOf(length2);
                                    str = "B";
                                }
                                str2 = str2.concat(str);
                            } else {
                                str2 = "Unknown";
                            }
                            // Null when neither read nor write access is reported.
                            String str3 = null;
                            if (file2.canRead() && file2.canWrite()) {
                                str3 = "Read / Write";
                            } else if (file2.canRead()) {
                                str3 = "Read";
                            } else if (file2.canWrite()) {
                                str3 = "Write";
                            }
                            // The label string contains a space, exactly as written here.
                            fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "Spread sheet", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(file2.getName());
                            stringBuilder.append("....");
                            stringBuilder.append(file2.getPath());
                            Log.d("FileScan", stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Ends this directory's loop only.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".txt".
         */
        public final void scanText(File file) {
            try {
                // An unreadable directory ends only this branch.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanText(file2);
                    } else if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".txt")) {
                        String str;
                        String str2;
                        if (file2.isFile()) {
                            // str2 holds the number and str the unit, joined below as number then
                            // unit.
                            double length2 = file2.length();
                            if (length2 >= 1024.0) {
                                if (length2 < 1048576.0) {
                                    length2 /= 1024.0;
                                    length2 = Math.round(length2 * 100.0d);
                                    str2 = String.valueOf(length2 / 100.0d);
                                    str = "KB";
                                } else {
                                    length2 /= 1048576.0d;
                                    length2 = Math.round(length2 * 100.0d);
                                    str2 = String.valueOf(length2 / 100.0d);
                                    str = "MB";
                                }
                            } else {
                                str2 = String.valueOf(length2);
                                str = "B";
                            }
                            str2 = str2.concat(str);
                        } else {
                            str2 = "Unknown";
                        }
                        // Null when neither read nor write access is reported.
                        String str3 = null;
                        if (file2.canRead() && file2.canWrite()) {
                            str3 = "Read / Write";
                        } else if (file2.canRead()) {
                            str3 = "Read";
                        } else if (file2.canWrite()) {
                            str3 = "Write";
                        }
                        // Labelled "TXT".
                        fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "TXT", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(file2.getName());
                        stringBuilder.append("....");
                        stringBuilder.append(file2.getPath());
                        Log.d("FileScan", stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                // Stops only the current directory.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".pdf", labelled "PDF".
         */
        public final void scanPdf(File file) {
            try {
                // A null listing throws here and skips this subtree.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanPdf(file2);
                    } else if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                        String str;
                        String str2;
                        if (file2.isFile()) {
                            // str holds the number and str2 the unit, as in scanImages. 1023 bytes
                            // stays in the byte branch as "1023.0B".
                            double length2 = file2.length();
                            if (length2 >= 1024.0) {
                                if (length2 < 1048576.0) {
                                    length2 /= 1024.0;
                                    length2 = Math.round(length2 * 100.0d);
                                    str = String.valueOf(length2 / 100.0d);
                                    str2 = "KB";
                                } else {
                                    length2 /= 1048576.0d;
                                    length2 = Math.round(length2 * 100.0d);
                                    str = String.valueOf(length2 / 100.0d);
                                    str2 = "MB";
                                }
                            } else {
                                str = String.valueOf(length2);
                                str2 = "B";
                            }
                            str = str.concat(str2);
                        } else {
                            str = "Unknown";
                        }
                        // Null when neither read nor write access is reported.
                        String str3 = null;
                        if (file2.canRead() && file2.canWrite()) {
                            str3 = "Read / Write";
                        } else if (file2.canRead()) {
                            str3 = "Read";
                        } else if (file2.canWrite()) {
                            str3 = "Write";
                        }
                        fileItems.add(new FileItem(file2.getName(), file2.getPath(), str, "PDF", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(file2.getName());
                        stringBuilder.append("....");
                        stringBuilder.append(file2.getPath());
                        Log.d("FileScan", stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                // Only this call's loop ends. The other directories are still walked.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".psd".
         */
        public final void scanPsd(File file) {
            try {
                // An unlistable directory throws and ends this branch.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanPsd(file2);
                    } else if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".psd")) {
                        String str;
                        String str2;
                        if (file2.isFile()) {
                            // str2 holds the number and str the unit. Exactly 1024 bytes crosses
                            // into KB and reads "1.0KB".
                            double length2 = file2.length();
                            if (length2 >= 1024.0) {
                                if (length2 < 1048576.0) {
                                    length2 /= 1024.0;
                                    length2 = Math.round(length2 * 100.0d);
                                    str2 = String.valueOf(length2 / 100.0d);
                                    str = "KB";
                                } else {
                                    length2 /= 1048576.0d;
                                    length2 = Math.round(length2 * 100.0d);
                                    str2 = String.valueOf(length2 / 100.0d);
                                    str = "MB";
                                }
                            } else {
                                str2 = String.valueOf(length2);
                                str = "B";
                            }
                            str2 = str2.concat(str);
                        } else {
                            str2 = "Unknown";
                        }
                        // Null when neither read nor write access is reported.
                        String str3 = null;
                        if (file2.canRead() && file2.canWrite()) {
                            str3 = "Read / Write";
                        } else if (file2.canRead()) {
                            str3 = "Read";
                        } else if (file2.canWrite()) {
                            str3 = "Write";
                        }
                        // Labelled "PSD".
                        fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "PSD", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(file2.getName());
                        stringBuilder.append("....");
                        stringBuilder.append(file2.getPath());
                        Log.d("FileScan", stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                // Stops only the current directory's remaining entries.
                e.printStackTrace();
            }
        }

        /**
         * Same walk for names ending in ".rtf", labelled "RTF".
         */
        public final void scanRtf(File file) {
            try {
                // A directory that cannot be listed throws and is skipped.
                File[] files = file.listFiles();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        scanRtf(file2);
                    } else if (file2.getName().toLowerCase(Locale.ROOT).endsWith(".rtf")) {
                        String str;
                        String str2;
                        if (file2.isFile()) {
                            // str2 holds the number and str the unit. 1048575 bytes stays in KB
                            // and rounds to "1024.0KB".
                            double length2 = file2.length();
                            if (length2 >= 1024.0) {
                                if (length2 < 1048576.0) {
                                    length2 /= 1024.0;
                                    length2 = Math.round(length2 * 100.0d);
                                    str2 = String.valueOf(length2 / 100.0d);
                                    str = "KB";
                                } else {
                                    length2 /= 1048576.0d;
                                    length2 = Math.round(length2 * 100.0d);
                                    str2 = String.valueOf(length2 / 100.0d);
                                    str = "MB";
                                }
                            } else {
                                str2 = String.valueOf(length2);
                                str = "B";
                            }
                            str2 = str2.concat(str);
                        } else {
                            str2 = "Unknown";
                        }
                        // Null when neither read nor write access is reported.
                        String str3 = null;
                        if (file2.canRead() && file2.canWrite()) {
                            str3 = "Read / Write";
                        } else if (file2.canRead()) {
                            str3 = "Read";
                        } else if (file2.canWrite()) {
                            str3 = "Write";
                        }
                        // Labelled "RTF".
                        fileItems.add(new FileItem(file2.getName(), file2.getPath(), str2, "RTF", new SimpleDateFormat("dd/MM/yyyy").format(file2.lastModified()), str3));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(file2.getName());
                        stringBuilder.append("....");
                        stringBuilder.append(file2.getPath());
                        Log.d("FileScan", stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                // Ends only this call's loop. Earlier matches are kept.
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides both the zip button and the list and shows the no-item layout. Nothing here makes them
     * visible again, so whatever calls this fixes the screen in its empty state.
     */
    public void showEmptyState() {
        zipperButton.setVisibility(View.GONE);
        fileListView.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.VISIBLE);
    }

    // back is swallowed while the progress dialog is up
    @Override
    public void onBackPressed() {
        // Calling show() on a dialog that is already showing leaves it in place. Otherwise the
        // main screen beneath is brought back, closing this screen, instead of a new one stacked.
        if (progressDialog.isShowing())
            progressDialog.show();
        else
            startActivity(new Intent(this, LZ_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

}
