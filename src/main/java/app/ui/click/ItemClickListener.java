/*
 * Click handler shared by the views of an ItemGroup. It finds the clicked view's position and
 * offers the click to the group's configured callback. It selects that position itself only when
 * the callback declines.
 */
package app.ui.click;

import android.view.View;
import android.widget.CompoundButton;

import java.util.List;
import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemGroup group;

    public ItemClickListener(ItemGroup itemgroup) {
        group = itemgroup;
    }

    @Override
    public final void onClick(View view) {
        ItemGroup itemgroup = group;
        // A view outside the group gives -1; the range check then skips the callback, intercepted
        // stays true, and the click does nothing.
        int index = itemgroup.views.indexOf(view);
        // A group without config throws here.
        Objects.requireNonNull(itemgroup.config);
        List<View> views = itemgroup.views;
        // The callback returns true when it handles the click itself
        boolean intercepted = true;
        if (index >= 0 && index < views.size()) {
            // The result is unboxed, so a callback that returns null throws.
            intercepted = (Boolean) itemgroup.config.callback.invoke(views.get(index), index, Boolean.TRUE, Boolean.TRUE);
        }
        if (!intercepted) {
            int selected = itemgroup.views.indexOf(view);
            if (view instanceof CompoundButton) {
                Objects.requireNonNull(itemgroup.config);
            }
            // selected is the same position found above, since the view list is unchanged in
            // between.
            itemgroup.select(selected, true, true, true, false);
        }
    }
}
