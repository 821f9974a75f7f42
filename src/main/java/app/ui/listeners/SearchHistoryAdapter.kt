/*
 * Lists up to displayCount search-history strings from a set as tag rows. Each bound row shows the
 * set element at its position and gets a click listener built from this adapter and that position.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R

class SearchHistoryAdapter(
        context: Context,
        data: Set<String>,
        itemClick: OnHistoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount reads this on each call, so a new value takes effect at the next layout or
     * change notification.
     */
    var displayCount = 10
    var context: Context? = context
    @JvmField
    var clickListener: OnHistoryClickListener = itemClick
    @JvmField
    var items: Set<String>? = data

    override fun getItemCount(): Int {
        // Show at most 10 entries
        // Example: 3 terms give 3 rows, and 25 terms give 10.
        return minOf(items?.size ?: 0, displayCount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val historyHolder = holder as HistoryHolder
        // elementAt walks the set in the set's own iteration order, so row order follows that
        // order and each bind walks up to the position.
        historyHolder.textView?.text = items?.elementAt(position)

        holder.itemView.setOnClickListener(SearchHistoryClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_search_history, parent, false)
        return HistoryHolder(itemView)
    }

    class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = null
        init {
            textView = itemView.findViewById(R.id.tv_tag)
        }
    }

    interface OnHistoryClickListener {
        fun onHistoryClick(text: String)
    }
}
