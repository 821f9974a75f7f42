package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for permissions on behalf of an activity. beginRequest adds it to the activity
 * without a view; once resumed it requests the permissions, and on the answer it removes itself
 * and reports: granted names go to the requester (which hands them to callback.onGranted, with
 * allGranted true when nothing was denied), denied names go to callback.onDenied, with
 * doNotAskAgain true when the system will no longer ask for at least one of them.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "request_permissions";
    private static final int REQUEST_CODE = 1024;

    public PermissionRequester requester;
    public PermissionCallback callback;
    public boolean requested;

    public static void beginRequest(Activity activity, ArrayList<String> permissions,
                                    PermissionRequester requester, PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(arguments);
        fragment.requester = requester;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        ArrayList<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (callback == null || activity == null) {
            return;
        }
        if (!granted.isEmpty()) {
            requester.request(activity, getArguments().getStringArrayList(KEY_PERMISSIONS), granted,
                    denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = false;
            for (String permission : denied) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    doNotAskAgain = true;
                    break;
                }
            }
            callback.onDenied(denied, doNotAskAgain);
        }
    }
}
