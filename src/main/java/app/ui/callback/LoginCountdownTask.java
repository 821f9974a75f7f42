package app.ui.callback;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.LoginActivity;

import app.audio.AudioLog;

/**
 * Advances the login countdown by one tick per run. While elapsed is below countdownSeconds, each
 * run reschedules itself through the activity, so the chain stops on its own.
 */
public final class LoginCountdownTask implements Runnable {

    public final LoginActivity loginActivity;

    public LoginCountdownTask(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void run() {
        int elapsed = loginActivity.pendingCount;
        if (elapsed < loginActivity.countdownSeconds) {
            // One more second passed: show the remaining time and tick again
            elapsed++;
            loginActivity.pendingCount = elapsed;
            ((TextView) loginActivity.findCachedViewById(R.id.login_valid_tv)).setText(loginActivity.countdownSeconds - loginActivity.pendingCount + 1 + "s");
            loginActivity.postDelayedTask();
        } else {
            // End reached: the run after "1s" is shown lands here, countdownSeconds after the
            // tap. Resetting elapsed to 0 lets the next countdown start from full.
            ((TextView) loginActivity.findCachedViewById(R.id.login_valid_tv)).setText("\u91cd\u65b0\u53d1\u9001");
            ((TextView) loginActivity.findCachedViewById(R.id.login_valid_tv)).setTextColor(ContextCompat.getColor(loginActivity, R.color.theme_nomial));
            loginActivity.pendingCount = 0;
            AudioLog.debugWithTag("sendValidCode", "count down complete");
        }
    }
}
