// Stand-in for Umeng's analytics SDK (com.umeng.commonsdk), which no registry here serves. It sends
// nothing anywhere: it answers getOaid with an id of this device's own.
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String key, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    /** The OAID is answered on a worker thread, as the SDK does. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> listener.onGetOaid(id == null ? "" : id)).start();
    }
}
