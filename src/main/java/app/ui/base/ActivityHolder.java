/*
 * Process-wide holder for one activity, kept through a weak reference so the holder alone does not
 * stop it from being garbage collected.
 */
package app.ui.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder
{

    public static ActivityHolder INSTANCE = new ActivityHolder();
    public WeakReference<Activity> activityRef;

}
