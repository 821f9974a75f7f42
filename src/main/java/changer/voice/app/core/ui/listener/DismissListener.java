package changer.voice.app.core.ui.listener;

import android.view.View;
import android.widget.PopupWindow;

/** When an app's description popup closes, the app it was shown for is no longer marked selected. */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final View anchor;

    public DismissListener(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        if (anchor.isSelected()) {
            anchor.setSelected(false);
        }
    }
}
