package app.ui.callback;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.oblafen.change.voice.ui.activity.SearchActivity;

/**
 * Labels each search tab from titles by position. titles needs an entry for every position
 * the mediator configures.
 */
public final class SearchTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final SearchActivity searchActivity;

    public SearchTabConfigurator(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(searchActivity.titles.get(position));
    }
}
