/*
 * Wires the main screen's buttons to the screens they open. Each of the eleven file-type buttons
 * starts LZ_Files_List with a "type" extra. Three more buttons start the archive list, the
 * extracted-folder browser and the storage browser with no extras. Every start goes through
 * ActivityLauncher.
 */
package com.milavan.zipfileopener.LZ_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milavan.zipfileopener.R;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;

/**
 * Main screen: one entry per file type, each listing that type's files in LZ_Files_List, and one
 * each for the zip files, the extracted folders and browsing storage.
 */
public class LZ_MainActivity extends BaseActivity {

    /**
     * Paired by index with typeNames: typeButtons[i] sends getString(typeNames[i]), so both arrays
     * must keep the same order and length. The loop counts up to typeButtons.length, so an extra
     * button here would read past the end of typeNames.
     */
    public final int[] typeButtons = {R.id.video, R.id.audio, R.id.picture, R.id.apk, R.id.openDocument,
            R.id.powerpoint, R.id.spreadsheet, R.id.txt, R.id.pdf, R.id.psd, R.id.rtf};
    // The type strings that LZ_Files_List compares with the "type" extra.
    public final int[] typeNames = {R.string.video, R.string.audio, R.string.picture, R.string.apk, R.string.openDocument,
            R.string.powerpoint, R.string.spreadsheet, R.string.txt, R.string.pdf, R.string.psd, R.string.rtf};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.activity_main);

        for (int i = 0; i < typeButtons.length; i++) {
            // Resolved once per button here, so each listener keeps its own string; for i = 8, the
            // R.id.pdf button sends the text of R.string.pdf.
            final String type = getString(typeNames[i]);
            findViewById(typeButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(LZ_MainActivity.this, LZ_Files_List.class);
                    in.putExtra("type", type);
                    ActivityLauncher.launch(LZ_MainActivity.this, in);
                }
            });
        }
        openOnClick(R.id.zip_files, LZ_ZipFileActivity.class);
        openOnClick(R.id.extracted_folders, LZ_UnZipFileActivity.class);
        openOnClick(R.id.browse_storage, LZ_FolderActivity.class);
    }

    public final void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launch(LZ_MainActivity.this, new Intent(LZ_MainActivity.this, screen));
            }
        });
    }
}
