package app.ui.me;

import android.view.View;

import com.lzf.easyfloat.core.FloatingWindowHelper;
import com.lzf.easyfloat.core.FloatingWindowManager;
import com.lzf.easyfloat.data.FloatConfig;

import kotlin.jvm.internal.Ref;

/**
 * Collapses the floating panel: hides the group, shows the icon and sets dragEnable true on the
 * window's entry.
 */
public final class HideGroupClickListener implements View.OnClickListener {
    public final Ref.ObjectRef group;
    public final Ref.ObjectRef ibIcon;
    public final MeFragment fragment;

    public HideGroupClickListener(Ref.ObjectRef group, Ref.ObjectRef ibIcon, MeFragment fragment) {
        this.group = group;
        this.ibIcon = ibIcon;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((View) group.element).setVisibility(View.GONE);
        ((View) ibIcon.element).setVisibility(View.VISIBLE);
        // The entry is found by floatWindowKey. If the entry or its config is missing, only the
        // visibility changes.
        FloatingWindowHelper entry = FloatingWindowManager.windowMap.get(FloatingWindowManager.getTag(fragment.getFloatWindowKey()));
        FloatConfig config = null;
        if (entry != null) {
            config = entry.config;
        }
        if (config != null) {
            config.dragEnable = true;
        }
    }
}
