/*
 * Switches the logoff screen in place to its submitted state on click. The title, subtitle and
 * body texts are replaced, the cancel button is hidden and the confirm button is relabelled. The
 * confirm button's listener is then swapped for LogoffCloseListener, so a second tap finishes the
 * activity instead of running this step again.
 */
package app.ui.callback;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.ui.activity.LogoffActivity;

public final class LogoffSubmittedListener implements View.OnClickListener {

    public final LogoffActivity logoffActivity;

    public LogoffSubmittedListener(LogoffActivity logoffActivity) {
        this.logoffActivity = logoffActivity;
    }

    @Override
    public final void onClick(View view) {
        // GONE, not INVISIBLE: the cancel button also gives up its layout space.
        ((TextView) logoffActivity.findCachedViewById(R.id.tv_title)).setText("\u6ce8\u9500\u7533\u8bf7\u5df2\u63d0\u4ea4");
        ((TextView) logoffActivity.findCachedViewById(R.id.tv_subtitle)).setText("\u60a8\u7684\u8d26\u6237\u5373\u5c06\u6ce8\u9500");
        ((TextView) logoffActivity.findCachedViewById(R.id.tv_content))
                .setText("\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u60a8\u7684\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7\u5df2\u63d0\u4ea4\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838\u7ed3\u679c\uff0c\u5ba1\u6838\u5468\u671f\u9884\u8ba17-10\u4e2a\u5de5\u4f5c\u65e5\uff0c\u5982\u9700\u5e2e\u52a9\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670dQQ\uff1a1234567890");
        logoffActivity.findCachedViewById(R.id.btn_cancel).setVisibility(View.GONE);
        // Because the listener on this button is replaced below, this handler runs at most once
        // per wiring; every later tap reaches LogoffCloseListener.
        int confirmButton = R.id.btn_confirm;
        ((Button) logoffActivity.findCachedViewById(confirmButton)).setText("\u6211\u77e5\u9053\u4e86");
        ((Button) logoffActivity.findCachedViewById(confirmButton)).setOnClickListener(new LogoffCloseListener(logoffActivity));
    }
}
