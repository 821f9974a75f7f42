/*
 * Empties the search history on click in three steps: the activity's set is cleared, the now empty
 * set is written to MMKV under historyKey, and the adapter is pointed at that set and refreshed.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.ui.activity.SearchActivity;
import com.tencent.mmkv.MMKV;

import java.util.Set;
import app.ui.listeners.SearchHistoryAdapter;

public final class SearchClearListener implements View.OnClickListener {

    public final SearchActivity searchActivity;

    public SearchClearListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        Set<String> history = searchActivity.historySet;
        if (history != null) {
            history.clear();
        }
        MMKV mmkv = searchActivity.kvStore;
        // Each step is skipped on its own when its object is null, so the others still run.
        if (mmkv != null) {
            mmkv.encode(searchActivity.historyKey, searchActivity.historySet);
        }
        SearchHistoryAdapter adapter = searchActivity.historyAdapter;
        if (adapter != null) {
            // Assigning the activity's set keeps the adapter and the activity on one shared
            // instance.
            adapter.items = searchActivity.historySet;
            adapter.notifyDataSetChanged();
        }
    }
}
