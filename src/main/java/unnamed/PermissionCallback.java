/*
 * Single-method callback interface; the answer arrives typed as a plain Object.
 */
package unnamed;

/** Receives the answer to a permission request: a map from each permission to whether it was granted. */
public interface PermissionCallback {
    void onPermissionResult(Object result);
}
