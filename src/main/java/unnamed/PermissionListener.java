/*
 * Receives the outcome of a Permissions.Builder request.
 */
package unnamed;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    /** Called with the permissions that were not granted. */
    void onDenied(List<String> deniedPermissions);
}
