/*
 * Static pass-through to the framework's runtime permission prompt; the answer arrives in the
 * activity's onRequestPermissionsResult.
 */
package unnamed;

import android.app.Activity;

public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
