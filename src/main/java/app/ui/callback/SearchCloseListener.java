/*
 * Closes the search screen on click by calling finish on the held activity; no history or tab
 * state is changed.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.SearchActivity;

public final class SearchCloseListener implements View.OnClickListener {

    public final SearchActivity searchActivity;

    public SearchCloseListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        searchActivity.finish();
    }
}
