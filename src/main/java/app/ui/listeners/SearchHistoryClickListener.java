/*
 * Passes the search history entry at the bound position to the SearchHistoryAdapter's callback
 * when a row is tapped; with no callback set, the tap does nothing.
 */
package app.ui.listeners;

import android.view.View;

import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SearchHistoryClickListener implements View.OnClickListener {
    public final SearchHistoryAdapter adapter;
    public final int position;

    public SearchHistoryClickListener(SearchHistoryAdapter searchHistoryAdapter, int position) {
        this.adapter = searchHistoryAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchHistoryAdapter.OnHistoryClickListener onHistoryClickListener = this.adapter.clickListener;
        if (onHistoryClickListener != null) {
            Set<String> set = this.adapter.items;
            // elementAt walks the Set in its iteration order up to position, so the lookup cost
            // grows with position; a null set makes requireNonNull throw NullPointerException.
            String str = set == null ? null : CollectionsKt.elementAt(set, this.position);
            onHistoryClickListener.onHistoryClick(Objects.requireNonNull(str));
        }
    }
}
