/*
 * Static pass-throughs to Context for the app's external folders on each volume and for checking a
 * single permission.
 */
package unnamed;

import android.content.Context;
import java.io.File;

public class ContextHelper {

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
