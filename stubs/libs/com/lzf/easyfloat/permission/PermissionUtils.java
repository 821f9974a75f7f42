// Stand-in for EasyFloat's PermissionUtils; see com/lzf/easyfloat/EasyFloat.java. A float here is a
// view inside the app's own activity, which needs no overlay permission: it is always granted.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {

    public static boolean checkPermission(Context context) {
        return true;
    }

    public static void requestPermission(Activity activity, OnPermissionResult result) {
        result.permissionResult(true);
    }
}
