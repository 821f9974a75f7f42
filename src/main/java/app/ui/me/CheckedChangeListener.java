package app.ui.me;

import android.widget.CompoundButton;

/**
 * This listener is stateless, so the single shared INSTANCE serves every switch that registers it.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final CheckedChangeListener INSTANCE = new CheckedChangeListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only reads the fragment's static field; the checked state is not used.
        int marker = MeFragment.ZERO;
    }
}
