/*
 * Reports at once instead of asking the system: everything goes to
 * PermissionHelper.dispatchResult, which does nothing for a null callback and otherwise calls
 * onGranted with alreadyGranted, passing the rationale flag as allGranted.
 */
package app.permission;

import android.app.Activity;

import java.util.List;

public final class DefaultPermissionRequester implements PermissionRequester {

  @Override public void request(
      Activity activity,
      List<String> requestPermissions,
      List<String> alreadyGranted,
      boolean shouldShowAnyRationale, PermissionCallback callback
  ) {
    PermissionHelper.dispatchResult(
        this,
        activity,
        requestPermissions,
        alreadyGranted,
        shouldShowAnyRationale,
        callback
    );
  }
}
