/*
 * Runs a 30-second payment countdown on the main thread through the static PaymentState. Each run
 * advances elapsedSeconds, shows the seconds left and, unless paySuccess is set, posts a fresh
 * task one second later. A run that sees paySuccess shows the success text and dismisses after two
 * seconds, finishing the activity when finishOnSuccess is set. A run that finds 30 seconds used
 * shows failure and dismisses after two seconds.
 */
package app.ui.wave.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblafen.change.voice.R;

public final class CountdownTask implements Runnable {
    public final TextView textView;
    public final Activity activity;
    public final Dialog dialog;
    public final boolean finishOnSuccess;

    @Override
    public final void run() {
        if (PaymentState.elapsedSeconds < 30) {
            PaymentState.elapsedSeconds++;
            // With elapsedSeconds at 0 this run makes it 1 and shows "29s"; the run after the one
            // showing "0s" takes the failure branch.
            textView.setText(30 - PaymentState.elapsedSeconds + "s");

            if (!PaymentState.paySuccess) {
                // 每秒递归一次时间
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new CountdownTask(textView, activity, dialog, finishOnSuccess), 1000);

            } else {
                // Both outcomes reset the shared state so the next countdown starts from zero; two
                // chains running at once would advance the same counter.
                PaymentState.paySuccess = false;
                PaymentState.elapsedSeconds = 0;
                textView.setTextColor(ContextCompat.getColor(activity, R.color.theme_nomial));
                textView.setText("成功");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DismissRunnable(dialog, finishOnSuccess, activity), 2000);

            }
        } else {
            PaymentState.paySuccess = false;
            PaymentState.elapsedSeconds = 0;
            textView.setTextColor(ContextCompat.getColor(activity, R.color.theme_nomial));
            textView.setText("失败");
            new Handler(Looper.getMainLooper()).postDelayed(new DismissDialogTask(dialog), 2000);
            Log.d("sendValidCode", "count down complete");

        }

    }

    public CountdownTask(TextView textView, Activity activity, Dialog dialog, boolean finishOnSuccess) {
        this.textView = textView;
        this.activity = activity;
        this.dialog = dialog;
        this.finishOnSuccess = finishOnSuccess;
    }
}
