/*
 * Finds every file ending in .zip under AppPaths.scanDir with a recursive walk on a background
 * task while scanDialog shows. It then lists them in a RecyclerView through FileAdapter. fileItems
 * is the shared list: scanZipFiles fills it, each new adapter is bound to it, and deleteZipFile
 * removes rows from it. unzipFile runs UnzipTask, which shows loadingDialog during extraction,
 * then reports failure in a toast or success in a dialog that can open LZ_UnZipFileActivity. Back
 * brings LZ_MainActivity forward.
 */
package com.milavan.zipfileopener.LZ_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.zipfileopener.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppPaths;
import unnamed.BaseActivity;
import unnamed.FileAdapter;
import unnamed.FileItem;
import unnamed.IntentHelper;
import unnamed.SpinKitDrawable;
import unnamed.StyledAlertDialog;
import unnamed.ZipCompressor;

public class LZ_ZipFileActivity extends BaseActivity {

    /**
     * Taken from the launching intent's type extra, which gives null if it is absent. It is handed
     * to every FileAdapter built here.
     */
    public String fileType;
    public ImageView backButton;

    public LinearLayout noItemLayout;
    public RecyclerView fileList;

    public FileAdapter adapter;
    public AlertDialog scanDialog;
    /**
     * Appended to by scanZipFiles on the worker thread before onPostExecute binds it. Later it
     * changes only on the main thread, in deleteZipFile.
     */
    public ArrayList<FileItem> fileItems = new ArrayList<>();
    /**
     * Built in onCreate and shown by UnzipTask, so unzipFile depends on onCreate having run.
     */
    public Dialog loadingDialog;

    public LZ_ZipFileActivity() {
    }

    public void showEmptyState() {
        fileList.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Walks depth-first, adding one FileItem per matching file in listFiles order, which is
     * unsorted. Every call has its own try, so a failure inside one directory, such as a null
     * listFiles on an unreadable one, drops the rest of that directory only. The parent then
     * carries on with its next entry.
     */
    public final void scanZipFiles(File dir) {
        String Filepath, Filename, Filetype, FileSize, LastModifiedDate, FileAccessMode;
        try {
            File listFile[] = dir.listFiles();
            for (File file : listFile) {
                if (file.isDirectory()) {
                    scanZipFiles(file);
                } else {
                    // The name's ending is matched in any letter case, so "a.ZIP" is listed too.
                    if (file.getName().toLowerCase(Locale.ROOT).endsWith(".zip")) {
                        if (file.isFile()) {
                            // Sizes below 1024 bytes show in B, below 1048576 in KB, else in MB,
                            // rounded to two decimals by scaling by 100. For example, 1536 bytes
                            // gives 1536/1024 = 1.5, then 150, rounded to 150, divided back to
                            // 1.5, giving "1.5KB". 500 bytes shows "500.0B" because the value is a
                            // double.
                            double file_size = file.length();
                            if (file_size < 1024) {
                                FileSize = String.valueOf(file_size) + "B";
                            } else if (file_size < 1048576) {
                                file_size = (double) Math.round((file_size / 1024) * 100) / 100;
                                FileSize = String.valueOf(file_size) + "KB";
                            } else {
                                file_size = (double) Math.round((file_size / (1024 * 1024)) * 100) / 100;
                                FileSize = String.valueOf(file_size) + "MB";
                            }
                        } else FileSize = "Unknown";

                        // Formats the last-modified time as day/month/year using the default
                        // locale.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        LastModifiedDate = formatter.format(file.lastModified());
                        Filetype = "ZIP";
                        // The label comes from canRead and canWrite. With neither, FileAccessMode
                        // is null.
                        if (file.canRead() && file.canWrite()) {
                            FileAccessMode = "Read / Write";
                        } else if (file.canRead()) {
                            FileAccessMode = "Read";
                        } else if (file.canWrite()) {
                            FileAccessMode = "Write";
                        } else {
                            FileAccessMode = null;
                        }

                        Filename = file.getName();
                        Filepath = file.getPath();
                        fileItems.add(new FileItem(Filename, Filepath, FileSize, Filetype, LastModifiedDate, FileAccessMode));
                        Log.d("jdoe", file.getName() + "...." + file.getPath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the extraction on a background task. The target directory is AppPaths.outputDir
     * joined directly with folderName and a trailing slash.
     */
    public void unzipFile(String path, String folderName) {
        UnzipTask task = new UnzipTask(this, folderName);
        task.execute(path);
    }

    /**
     * error carries an extraction failure from the worker thread to onPostExecute. zipPath is set
     * in doInBackground so the failure message can name the archive.
     */
    public class UnzipTask extends AsyncTask<String, Context, Void> {
        public String zipPath;
        public String folderName;
        public IOException error;

        public UnzipTask(Context c, String folderName) {
            this.folderName = folderName;
        }

        @Override
        public Void doInBackground(String... strings) {
            zipPath = strings[0];
            ZipCompressor zipCompressor = new ZipCompressor();
            try {
                // An IOException is kept, so that onPostExecute tells the user it failed.
                zipCompressor.extract(zipPath, AppPaths.outputDir + folderName + "/");
            } catch (IOException e) {
                error = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. The dialog was made non-cancelable in
            // onCreate, so it stays up until onPostExecute.
            loadingDialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            if (error != null) {
                Toast.makeText(LZ_ZipFileActivity.this, "Could not extract " + new File(zipPath).getName(), Toast.LENGTH_LONG).show();
                return;
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(LZ_ZipFileActivity.this).create();
            alertDialog.setTitle("Saved file to");
            // The message shows AppPaths.outputDir itself, without folderName.
            alertDialog.setMessage(AppPaths.outputDir);
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Open", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Open starts LZ_UnZipFileActivity, which picks its own starting folder.
                    Intent intent = new Intent(LZ_ZipFileActivity.this, LZ_UnZipFileActivity.class);
                    startActivity(intent);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Tries the path as given, then its canonical form, and last Context.deleteFile with the bare
     * name, which works on the app's private files directory. Whether the file is gone is then
     * judged by exists() on the original path, not by the return values.
     */
    public void deleteZipFile(String path, int position) {
        File file = new File(path);
        boolean deleted;
        deleted = file.delete();
        if (!deleted) {
            try {
                deleted = file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!deleted) {
                deleteFile(file.getName());
            }
        }
        // A file that is still there keeps its row, and the user is told. position must be the
        // item's index in fileItems.
        if (file.exists()) {
            Toast.makeText(this, "Could not delete " + file.getName(), Toast.LENGTH_LONG).show();
            return;
        }
        // remove(int) shifts the later rows down by one. A new adapter is then built over the same
        // list and set on the RecyclerView.
        fileItems.remove(position);
        adapter = new FileAdapter(this, fileItems, fileType, this);
        fileList.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void onBackPressed() {
        // Brings back the main screen beneath, closing this screen and any above it, instead of
        // stacking a new one.
        startActivity(new Intent(LZ_ZipFileActivity.this, LZ_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zipfile);

        IntentHelper.loadBannerAd(LZ_ZipFileActivity.this, R.id.fbbanner_start);

        backButton = findViewById(R.id.back_zip);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        noItemLayout = findViewById(R.id.no_item);
        fileList = findViewById(R.id.zipfile_list_recycler);
        fileList.setLayoutManager(new LinearLayoutManager(LZ_ZipFileActivity.this, RecyclerView.VERTICAL, false));
        // Fixed size tells the RecyclerView that content changes do not alter its own size.
        fileList.setHasFixedSize(true);

        fileType = getIntent().getStringExtra("type");
        loadingDialog = new Dialog(this);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back cannot dismiss it while an extraction runs.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.loding_dialog);
        ProgressBar progressBar = loadingDialog.findViewById(R.id.spin_kit);
        progressBar.setIndeterminateDrawable(new SpinKitDrawable());
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);

        // Non-cancelable too, so the user waits until the scan's onPostExecute dismisses it.
        scanDialog = new StyledAlertDialog(LZ_ZipFileActivity.this, R.style.Custom);
        scanDialog.setTitle("Scanning files...");
        scanDialog.setCancelable(false);
        // The storage tree is walked on a background task while scanDialog shows, so the screen
        // stays responsive.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public void onPreExecute() {
                scanDialog.show();
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Runs off the main thread and is the only writer of fileItems until onPostExecute
                // reads it on the main thread.
                scanZipFiles(new File(AppPaths.scanDir));
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // The adapter is bound to fileItems after the scan has filled the list, so its
                // refresh shows the placeholder only when no archive was found.
                adapter = new FileAdapter(LZ_ZipFileActivity.this, fileItems, fileType, LZ_ZipFileActivity.this);
                fileList.setAdapter(adapter);
                adapter.refresh();
                scanDialog.dismiss();
            }
        }.execute();
    }
}
