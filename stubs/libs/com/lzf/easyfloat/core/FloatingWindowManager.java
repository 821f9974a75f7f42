// Stand-in for EasyFloat's FloatingWindowManager; see com/lzf/easyfloat/EasyFloat.java.
package com.lzf.easyfloat.core;

import android.app.Activity;

import com.lzf.easyfloat.data.FloatConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/** The floats now shown, by tag. */
public class FloatingWindowManager {
    public static final String DEFAULT_TAG = "default";
    public static final Map<String, FloatingWindowHelper> windowMap = new LinkedHashMap<>();

    public static String getTag(String tag) {
        return tag != null ? tag : DEFAULT_TAG;
    }

    /** Shows a float for config in activity; false when a float with its tag is already shown. */
    public static boolean create(Activity activity, FloatConfig config) {
        String tag = getTag(config.floatTag);
        if (windowMap.containsKey(tag)) {
            return false;
        }
        config.floatTag = tag;
        FloatingWindowHelper helper = new FloatingWindowHelper(activity, config);
        windowMap.put(tag, helper);
        helper.createWindow();
        return true;
    }

    /** Removes the float shown under tag, if any. */
    public static void dismiss(String tag, boolean force) {
        FloatingWindowHelper helper = windowMap.remove(getTag(tag));
        if (helper != null) {
            helper.remove();
        }
    }
}
