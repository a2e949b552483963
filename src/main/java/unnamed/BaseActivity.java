/*
 * Holds at most one pending Permissions request per screen and passes it the framework's answer.
 */
package unnamed;

import android.app.Activity;

/**
 * Base of every screen: a plain framework Activity that hands on the storage permission answers
 * to a pending Permissions request.
 */
public class BaseActivity extends Activity {

    public Permissions.Builder permissionRequest;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An answer with another request code, or one that comes while no request is pending, is
        // dropped.
        if (permissionRequest != null && requestCode == Permissions.REQUEST_CODE) {
            permissionRequest.onResult(permissions, grantResults);
        }
    }
}
