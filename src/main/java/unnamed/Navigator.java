/*
 * Shared by the folder screens, which reach it through their activity's getNavigator.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.milavan.zipfileopener.LZ_Activity.LZ_Zip_Files_List;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file tapped in a folder: an archive shows its entries; other files are not opened.
 */
public class Navigator {

    public void open(Activity activity, File file) {
        // Lower-cased with Locale.ROOT, so "A.ZIP" also opens and the match does not shift with
        // the device language.
        if (file.getName().toLowerCase(Locale.ROOT).endsWith(".zip")) {
            Intent intent = new Intent(activity, LZ_Zip_Files_List.class);
            intent.putExtra("path", file.getAbsolutePath());
            activity.startActivity(intent);
        }
    }
}
