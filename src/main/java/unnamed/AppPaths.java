package unnamed;

import android.os.Environment;

/**
 * Where the app looks for archives and where it writes them.
 */
public class AppPaths {

    /** Root of the search for .zip files: all of external storage. */
    public static final String scanDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** New archives go here; it lies under scanDir, so they are listed with the others. */
    public static final String outputPath = scanDir + "/Zip File Opener/Zip Files/";

    /** Where extracted folders lie on a storage volume, below its root. */
    public static final String unzipFolder = "/Zip File Opener/UnZip Folders/";

    /** Each archive is extracted into a folder of its own under this one. */
    public static final String outputDir = scanDir + unzipFolder;
}
