/*
 * Clicks every button of the main screen and checks which screen each one starts and the file type
 * it passes. The eleven type buttons all open LZ_Files_List, and their type extra must equal the
 * string resource named like the button; the last three buttons open their own screens.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milavan.zipfileopener.LZ_Activity.LZ_Files_List;
import com.milavan.zipfileopener.LZ_Activity.LZ_FolderActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_MainActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_UnZipFileActivity;
import com.milavan.zipfileopener.LZ_Activity.LZ_ZipFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppFixture {

    @Test
    public void eachEntryOpensItsScreen() {
        LZ_MainActivity activity = Robolectric.buildActivity(LZ_MainActivity.class).setup().get();
        // types and names are parallel arrays: entry i of each must name the same file type, or
        // the lookup below checks the wrong string.
        int[] types = {R.id.video, R.id.audio, R.id.picture, R.id.apk, R.id.openDocument, R.id.powerpoint,
                R.id.spreadsheet, R.id.txt, R.id.pdf, R.id.psd, R.id.rtf};
        String[] names = {"video", "audio", "picture", "apk", "openDocument", "powerpoint", "spreadsheet",
                "txt", "pdf", "psd", "rtf"};

        for (int i = 0; i < types.length; i++) {
            activity.findViewById(types[i]).performClick();
            Intent list = nextStarted(activity);
            assertEquals(LZ_Files_List.class.getName(), list.getComponent().getClassName());
            // getIdentifier gives 0 for a name with no string resource, and getString then throws.
            int string = activity.getResources().getIdentifier(names[i], "string", activity.getPackageName());
            assertEquals(activity.getString(string), list.getStringExtra("type"));
        }
        assertOpens(activity, R.id.zip_files, LZ_ZipFileActivity.class);
        assertOpens(activity, R.id.extracted_folders, LZ_UnZipFileActivity.class);
        assertOpens(activity, R.id.browse_storage, LZ_FolderActivity.class);
    }

    private static void assertOpens(LZ_MainActivity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
