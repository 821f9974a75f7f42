/*
 * Rebuilds the search tabs whenever the editor reports any action, without checking the action id
 * or the key event.
 */
package app.ui.callback;

import android.view.KeyEvent;
import android.widget.TextView;

import com.oblafen.change.voice.ui.activity.SearchActivity;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity searchActivity;

    public SearchActionListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        searchActivity.setupTabs();
        // Returning true marks the action as handled, so the editor skips its default behaviour.
        return true;
    }
}
