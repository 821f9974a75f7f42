package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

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

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * True when every listed permission is already granted to the app.
     */
    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The system settings page of this app, where the user can grant the permissions by hand.
     */
    public static Intent getSettingsIntent(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * A parser over the app's compiled AndroidManifest.xml, or null when it cannot be opened. The
     * caller closes it.
     */
    public static XmlResourceParser parseAndroidManifest(Context context) {
        try {
            return context.getAssets().openXmlResourceParser("AndroidManifest.xml");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks that the manifest declares permission (manifestPermissions maps each declared name
     * to its maxSdkVersion) for every API level up to maxSdkVersion; throws otherwise.
     */
    public static void checkManifestPermission(Map<String, Integer> manifestPermissions,
                                               String permission, int maxSdkVersion) {
        Integer declaredMaxSdkVersion = manifestPermissions.get(permission);
        if (declaredMaxSdkVersion == null) {
            throw new IllegalStateException("Please register <uses-permission android:name=\""
                    + permission + "\" /> in the AndroidManifest.xml file");
        }
        if (declaredMaxSdkVersion < maxSdkVersion) {
            throw new IllegalArgumentException("<uses-permission android:name=\"" + permission
                    + "\" android:maxSdkVersion=\"" + declaredMaxSdkVersion
                    + "\" /> in the AndroidManifest.xml file must cover API level " + maxSdkVersion);
        }
    }
}
