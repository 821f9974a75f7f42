/*
 * PermissionBuilder hands its permission lists to an implementation of this, which decides how the
 * result reaches the callback.
 */
package app.permission;

import android.app.Activity;

import java.util.List;

public interface PermissionRequester {

    void request(
            Activity activity,
            List<String> requestPermissions,
            List<String> alreadyGranted,
            boolean shouldShowAnyRationale, PermissionCallback callback);
}
