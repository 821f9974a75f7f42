/*
 * Stores the most recently resumed activity in ActivityHolder as a weak reference, so other code
 * can reach the screen in front without keeping it alive; every other lifecycle callback is left
 * empty. BaseApplication registers it at startup.
 */
package com.oblafen.change.voice.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.audio.AudioLog
import app.ui.base.ActivityHolder
import java.lang.ref.WeakReference

class CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        AudioLog.debugWithTag("BaseApplication", "onActivityResumed")
        // Each resume replaces the reference, and an activity that has been garbage-collected
        // makes the stored reference return null.
        ActivityHolder.INSTANCE.activityRef = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
