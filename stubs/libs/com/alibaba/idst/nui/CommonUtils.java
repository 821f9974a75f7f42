// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR, not served here):
// the engine's work directory. The stand-in engine needs no model files, so "copying the assets"
// only makes sure the directory exists.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** The engine's work directory under the app's files directory. */
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }

    /** Prepares the work directory; false when there is no context or it cannot be made. */
    public static boolean copyAssetsData(Context context) {
        if (context == null) {
            return false;
        }
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
