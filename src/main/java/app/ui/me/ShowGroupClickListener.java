package app.ui.me;

import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * Expands the floating panel: shows the group, hides the icon and sets d_4 false on the window's
 * entry.
 */
public final class ShowGroupClickListener implements View.OnClickListener {
    public final Ref.ObjectRef group;
    public final Ref.ObjectRef ibIcon;
    public final HomeFragment fragment;

    public ShowGroupClickListener(Ref.ObjectRef group, Ref.ObjectRef ibIcon, HomeFragment fragment) {
        this.group = group;
        this.ibIcon = ibIcon;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // In the calls below, 0 is View.VISIBLE and 8 is View.GONE.
        Ref.ObjectRef group = this.group;
        Ref.ObjectRef ibIcon = this.ibIcon;
        HomeFragment this$0 = this.fragment;
        ((View) group.element).setVisibility(0);
        ((View) ibIcon.element).setVisibility(8);
        // The entry is found by floatTag. If the entry or its i is missing, only the visibility
        // changes.
        d.f.a.c.a entry = d.f.a.c.f.a.get(d.f.a.c.f.b.b(this$0.floatTag));
        d.f.a.d.a voiceEffect = null;
        if (entry != null) {
            voiceEffect = entry.i;
        }
        if (voiceEffect != null) {
            voiceEffect.d_4 = false;
        }
    }
}
