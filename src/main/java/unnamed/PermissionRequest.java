/*
 * Lets a request take the listener it reports to, returning itself for chaining.
 */
package unnamed;

public interface PermissionRequest {
    PermissionRequest listener(PermissionListener listener);
}
