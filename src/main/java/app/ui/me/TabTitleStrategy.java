package app.ui.me;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Titles each tab with the module name at its position, so modules must cover every page
 * index.
 */
public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final VoicePackageTabFragment fragment;

    public TabTitleStrategy(VoicePackageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // String.valueOf shows a null name as "null" instead of throwing.
        tab.setText(String.valueOf(fragment.getModules().get(position).getName()));
    }
}
