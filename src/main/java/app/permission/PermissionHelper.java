package app.permission;

import android.app.Activity;

import java.util.List;

public final class PermissionHelper {

    /**
     * Reports only the already-granted list through onGranted; the requester and requested list
     * are not read, and onDenied is never called here.
     */
    public static void dispatchResult(PermissionRequester requester,
                                      Activity activity,
                                      List requestPermissions,
                                      List alreadyGranted,
                                      boolean shouldShowAnyRationale,
                                      PermissionCallback callback) {
        // A null callback makes the dispatch do nothing.
        if (callback == null) return;

        callback.onGranted(alreadyGranted, shouldShowAnyRationale);
    }
}
