/*
 * One tick of the VIP countdown. It compares the endTime fixed at construction with the activity's
 * VIP expiry. It splits the gap into hours, minutes and seconds, writes them to three labels and
 * calls startTimeTicker. Once endTime is past the expiry it only logs, and startTimeTicker is not
 * called from here.
 */
package app.ui.callback;

import android.widget.TextView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.VipActivity;

import java.util.ArrayList;

import app.audio.AudioLog;

public final class VipCountdownRunnable implements Runnable {
    public final long endTime;
    public final VipActivity activity;

    public VipCountdownRunnable(long l, VipActivity vipactivity) {
        endTime = l;
        activity = vipactivity;
    }

    @Override
    public final void run() {
        long l;
        l = endTime;

        VipActivity vipactivity = activity;

        long l1 = vipactivity.getVipExpireMillis();
        // endTime equal to the expiry still takes this branch and shows every part as zero;
        // integer division drops leftover milliseconds, so a 1999 ms gap shows as 1 second.
        if (l <= l1) {
            // Split the remaining seconds into hours, minutes and seconds
            int seconds = (int) ((l1 - l) / 1000L);
            AudioLog.info("convertHour", String.valueOf(seconds));
            ArrayList arraylist = new ArrayList<>();
            int remainingSeconds = seconds % 3600;
            int hours;
            int minutes;

            // Hours are not capped at 24, so 90000 s gives 25 h 0 m 0 s; for 3725 s the hours are
            // 1 and the remainder is 125, which splits into 2 minutes and 5 seconds.
            if (seconds >= 3600) {
                hours = seconds / 3600;
                if (remainingSeconds != 0) {
                    if (remainingSeconds >= 60) {
                        minutes = remainingSeconds / 60;
                        remainingSeconds %= 60;
                        if (remainingSeconds == 0) {
                            remainingSeconds = 0;
                        }
                    } else {
                        // A remainder under a minute keeps its value as the seconds: 3630 s gives
                        // 1 h 0 m 30 s.
                        minutes = 0;
                    }
                } else {
                    remainingSeconds = 0;
                    minutes = 0;
                }

            } else {
                // Under an hour: 125 s gives 0 h 2 m 5 s.
                minutes = seconds / 60;
                remainingSeconds = seconds % 60;
                hours = 0;
                if (remainingSeconds == 0) {
                    remainingSeconds = 0;
                }
            }
            // padTwoDigits formats each part; the list keeps hour, minute, second order, which is
            // read back by index 0, 1 and 2.
            arraylist.add(vipactivity.padTwoDigits(hours));
            arraylist.add(vipactivity.padTwoDigits(minutes));
            arraylist.add(vipactivity.padTwoDigits(remainingSeconds));
            ((TextView) vipactivity.findCachedView(R.id.vip_hour)).setText((CharSequence) arraylist.get(0));
            ((TextView) vipactivity.findCachedView(R.id.vip_minute)).setText((CharSequence) arraylist.get(1));
            ((TextView) vipactivity.findCachedView(R.id.vip_second)).setText((CharSequence) arraylist.get(2));
            vipactivity.startTimeTicker();
        } else {
            AudioLog.debugWithTag("countDown", "count down complete");
        }
    }

}
