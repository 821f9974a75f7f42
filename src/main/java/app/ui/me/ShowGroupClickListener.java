package app.ui.me;

import android.view.View;

import com.lzf.easyfloat.core.FloatingWindowHelper;
import com.lzf.easyfloat.core.FloatingWindowManager;
import com.lzf.easyfloat.data.FloatConfig;

import kotlin.jvm.internal.Ref;

/**
 * Expands the floating panel: shows the group, hides the icon and sets dragEnable false on the
 * window's entry.
 */
public final class ShowGroupClickListener implements View.OnClickListener {
    public final Ref.ObjectRef group;
    public final Ref.ObjectRef ibIcon;
    public final MeFragment fragment;

    public ShowGroupClickListener(Ref.ObjectRef group, Ref.ObjectRef ibIcon, MeFragment fragment) {
        this.group = group;
        this.ibIcon = ibIcon;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // In the calls below, 0 is View.VISIBLE and 8 is View.GONE.
        Ref.ObjectRef group = this.group;
        Ref.ObjectRef ibIcon = this.ibIcon;
        MeFragment this$0 = this.fragment;
        ((View) group.element).setVisibility(0);
        ((View) ibIcon.element).setVisibility(8);
        // The entry is found by floatWindowKey. If the entry or its config is missing, only the
        // visibility changes.
        FloatingWindowHelper entry = FloatingWindowManager.windowMap.get(FloatingWindowManager.getTag(this$0.getFloatWindowKey()));
        FloatConfig voiceEffect = null;
        if (entry != null) {
            voiceEffect = entry.config;
        }
        if (voiceEffect != null) {
            voiceEffect.dragEnable = false;
        }
    }
}
