/*
 * Runs a runtime permission request. The Builder collects the permissions and the listener.
 * request registers itself on the BaseActivity and asks the framework for the missing permissions.
 * BaseActivity later hands the answer to onResult, which calls onGranted or onDenied. The listener
 * must be set before request.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the framework for runtime permissions and reports the answer to a PermissionListener.
 */
public class Permissions {

    /**
     * BaseActivity matches answers against this code.
     */
    public static final int REQUEST_CODE = 4200;

    public static Builder with(BaseActivity activity) {
        return new Builder(activity);
    }

    public static class Builder implements PermissionRequest {
        private final BaseActivity activity;
        private PermissionListener listener;
        private String[] permissions = new String[0];
        /**
         * The permissions still missing when request ran; onResult starts from these.
         */
        private final List<String> asked = new ArrayList<>();

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public Builder listener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Asks only for what is not granted yet; with nothing left to ask, onGranted comes at once. */
        public void request() {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    asked.add(permission);
                }
            }
            if (asked.isEmpty()) {
                listener.onGranted();
                return;
            }
            // Set before asking, so BaseActivity can find this builder when the answer arrives.
            activity.permissionRequest = this;
            activity.requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
        }

        /** An asked permission missing from the answer, as when the prompt is cancelled, is denied. */
        void onResult(String[] answered, int[] grantResults) {
            // Cleared first, so a later answer with the same code is not routed here again.
            activity.permissionRequest = null;
            // Example: asked CAMERA and RECORD_AUDIO and the answer grants only CAMERA, so denied
            // is [RECORD_AUDIO] and onDenied is called.
            List<String> denied = new ArrayList<>(asked);
            for (int i = 0; i < answered.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(answered[i]);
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
