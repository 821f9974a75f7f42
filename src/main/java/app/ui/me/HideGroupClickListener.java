package app.ui.me;

import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * Collapses the floating panel: hides the group, shows the icon and sets d_4 true on the window's
 * entry.
 */
public final class HideGroupClickListener implements View.OnClickListener {
    public final Ref.ObjectRef group;
    public final Ref.ObjectRef ibIcon;
    public final HomeFragment fragment;

    public HideGroupClickListener(Ref.ObjectRef group, Ref.ObjectRef ibIcon, HomeFragment fragment) {
        this.group = group;
        this.ibIcon = ibIcon;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // In the calls below, 8 is View.GONE and 0 is View.VISIBLE.
        Ref.ObjectRef group = this.group;
        Ref.ObjectRef ibIcon = this.ibIcon;
        HomeFragment this$0 = this.fragment;
        ((View) group.element).setVisibility(8);
        ((View) ibIcon.element).setVisibility(0);
        // The entry is found by floatTag. If the entry or its i is missing, only the visibility
        // changes.
        d.f.a.c.a entry = d.f.a.c.f.a.get(d.f.a.c.f.b.b(this$0.floatTag));
        d.f.a.d.a voiceEffect = null;
        if (entry != null) {
            voiceEffect = entry.i;
        }
        if (voiceEffect != null) {
            voiceEffect.d_4 = true;
        }
    }
}
