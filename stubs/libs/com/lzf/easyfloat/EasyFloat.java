// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat), which no registry here serves. Only the
// members the app calls. A float is a plain view added to the current activity's window content
// (android.R.id.content), so it needs no overlay permission and shows in that activity only.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lzf.easyfloat.core.FloatingWindowManager;
import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.utils.LifecycleUtils;

public class EasyFloat {

    /** Collects a float's settings in config; createFloat() shows it. */
    public static class Builder implements OnPermissionResult {
        public final Context context;
        public final FloatConfig config = new FloatConfig();

        public Builder(Context context) {
            this.context = context;
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                LifecycleUtils.register((Application) app);
            }
            if (context instanceof Activity) {
                LifecycleUtils.setTopActivity((Activity) context);
            }
        }

        /** Shows the float in the builder's activity; any other context fails. */
        public void createFloat() {
            if (!(context instanceof Activity)) {
                callbackCreateFailed("Context exception. A float needs an activity context.");
                return;
            }
            if (!FloatingWindowManager.create((Activity) context, config)) {
                callbackCreateFailed("Tag exception. You need to set different EasyFloat tag.");
            }
        }

        public void callbackCreateFailed(String reason) {
            Log.w("EasyFloat", reason);
        }

        @Override
        public void permissionResult(boolean isOpen) {
            if (isOpen) {
                createFloat();
            } else {
                callbackCreateFailed("No permission exception. You need to turn on overlay permissions.");
            }
        }
    }
}
