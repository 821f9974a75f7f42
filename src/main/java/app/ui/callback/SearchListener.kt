/*
 * When a search-history entry is tapped, puts its text into the search box and then rebuilds the
 * result tabs through setupTabs.
 */
package app.ui.callback

import android.widget.EditText
import app.ui.listeners.SearchHistoryAdapter
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.SearchActivity

class SearchListener(private val activity: SearchActivity) : SearchHistoryAdapter.OnHistoryClickListener {
  override fun onHistoryClick(history: String) {
    // 将点击的数据复制到搜索框
    activity.findViewById<EditText>(R.id.et_search).setText(history)
    activity.setupTabs()
  }

}
