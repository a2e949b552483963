package unnamed;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the framework for runtime permissions and reports the answer to a PermissionListener.
 */
public class Permissions {

    public static final int REQUEST_CODE = 4200;

    public static PermissionRequest with(BaseActivity activity) {
        return new Builder(activity);
    }

    public static class Builder implements PermissionRequest {
        private final BaseActivity activity;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public PermissionRequest listener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Asks only for what is not granted yet; with nothing left to ask, onGranted comes at once. */
        public void request() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                onResult(new String[0], new int[0]);
                return;
            }
            activity.permissionRequest = this;
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        void onResult(String[] asked, int[] grantResults) {
            activity.permissionRequest = null;
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(denied);
            }
        }
    }
}
