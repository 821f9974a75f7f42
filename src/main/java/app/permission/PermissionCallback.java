/*
 * Receives a permission request's outcome: either granted names with an all-granted flag, or
 * denied names with a do-not-ask-again flag.
 */
package app.permission;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> grantedPermissions, boolean allGranted);

    void onDenied(
            List<String> deniedPermissions,
            boolean doNotAskAgain);
}
