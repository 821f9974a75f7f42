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
        // In the calls below, 8 is View.GONE and 0 is View.VISIBLE.
        Ref.ObjectRef group = this.group;
        Ref.ObjectRef ibIcon = this.ibIcon;
        MeFragment this$0 = this.fragment;
        ((View) group.element).setVisibility(8);
        ((View) ibIcon.element).setVisibility(0);
        // The entry is found by floatWindowKey. If the entry or its config is missing, only the
        // visibility changes.
        FloatingWindowHelper entry = FloatingWindowManager.windowMap.get(FloatingWindowManager.getTag(this$0.getFloatWindowKey()));
        FloatConfig voiceEffect = null;
        if (entry != null) {
            voiceEffect = entry.config;
        }
        if (voiceEffect != null) {
            voiceEffect.dragEnable = true;
        }
    }
}
