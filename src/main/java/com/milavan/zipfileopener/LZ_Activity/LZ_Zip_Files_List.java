/*
 * Lists the entries of one ZIP archive whose path arrives in the path extra. ZipListTask reads the
 * archive with ZipInputStream on a background thread and records every entry, directory or file,
 * as the archive path joined with the entry name. On the main thread it then binds an EntryAdapter
 * to that list. scanDialog shows while the read runs and is dismissed once the adapter is set.
 */
package com.milavan.zipfileopener.LZ_Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.zipfileopener.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.BaseActivity;
import unnamed.EntryAdapter;
import unnamed.IntentHelper;
import unnamed.StyledAlertDialog;

public class LZ_Zip_Files_List extends BaseActivity {

    public RecyclerView entryList;
    public EntryAdapter entryAdapter;
    /**
     * Written only in doInBackground and read by the adapter in onPostExecute. Entries keep the
     * order in which the archive stores them.
     */
    public ArrayList<String> entryNames = new ArrayList<>();
    public AlertDialog scanDialog;
    public String zipPath;

    public LZ_Zip_Files_List() {
        // Required empty public constructor
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip_files_list);

        IntentHelper.loadBannerAd(LZ_Zip_Files_List.this, R.id.fbbanner_start);

        zipPath = getIntent().getStringExtra("path");

        scanDialog = new StyledAlertDialog(LZ_Zip_Files_List.this, R.style.Custom);
        scanDialog.setTitle("Scanning files...");
        scanDialog.setCancelable(false);

        entryList = findViewById(R.id.file_list_recycler_view);
        entryList.setLayoutManager(new LinearLayoutManager(LZ_Zip_Files_List.this, RecyclerView.VERTICAL, false));
        entryList.setHasFixedSize(true);

        ZipListTask task = new ZipListTask(LZ_Zip_Files_List.this);
        task.execute(zipPath);
    }

    /**
     * The constructor argument is not kept. The task uses the enclosing activity for scanDialog,
     * entryNames and the list view.
     */
    public class ZipListTask extends AsyncTask<String, Context, Void> {
        public String zipPath;

        public ZipListTask(Context c) {
        }

        @Override
        public Void doInBackground(String... strings) {
            // Views may only be touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDialog.show();
                }
            });
            zipPath = strings[0];
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath))) {
                ZipEntry zipEntry;
                // getNextEntry moves to the next entry header and returns null at the end of the
                // archive. It also closes the current entry, so the closeEntry below only does
                // that one step earlier.
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if (zipEntry.isDirectory()) {
                        // Joined with "/", e.g. "/sdcard/a.zip" plus entry "docs/x.txt" gives
                        // "/sdcard/a.zip/docs/x.txt".
                        entryNames.add(zipPath + "/" + zipEntry.getName());
                    } else {
                        entryNames.add(zipPath + "/" + zipEntry.getName());
                        zipInputStream.closeEntry();
                    }
                }
            } catch (Exception e) {
                // A missing, unreadable or corrupt file, or a null path, ends the read; an opened
                // stream is closed all the same. Entries read before that are still listed.
                Log.e("Target File", e.toString());
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown here and again from doInBackground. Showing a dialog that is already showing
            // has no further effect.
            scanDialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Built only after the read, so the adapter gets every entry found, or an empty list
            // if the archive could not be opened.
            entryAdapter = new EntryAdapter(LZ_Zip_Files_List.this, entryNames);
            entryList.setAdapter(entryAdapter);
            entryAdapter.refresh();
            scanDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
