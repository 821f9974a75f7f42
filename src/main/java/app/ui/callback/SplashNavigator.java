/*
 * Leaves the splash screen for MainActivity, finishing the splash so Back from the main screen
 * does not return to it.
 */
package app.ui.callback;

import android.content.Intent;

import com.oblafen.change.voice.ui.activity.MainActivity;
import com.oblafen.change.voice.ui.activity.SplashActivity;

public final class SplashNavigator implements Runnable {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

}
