/*
 * Shows the content text of VoiceDetailMp3Bean entries in a single-select list that reuses the
 * home voice row layout. Binding highlights the row at selectedPosition and tracks its view in
 * selectedView. updateData swaps the whole list and resets that selection.
 */
package app.ui.listeners

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean

class VoiceDetailAdapter(
        context: Context,
        data: List<VoiceDetailMp3Bean>,
        itemClick: OnVoiceDetailClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var selectedView: View? = null
    @JvmField
    var selectedPosition = 0
    var context: Context? = context
    @JvmField
    var items: List<VoiceDetailMp3Bean>? = data
    @JvmField
    var clickListener: OnVoiceDetailClickListener = itemClick

    /**
     * The previously highlighted view is cleared before the full rebind, because that view may be
     * recycled for a different row. notifyDataSetChanged then rebinds every row, which puts the
     * highlight back on position 0 of the new list.
     */
    fun updateData (data: List<VoiceDetailMp3Bean>) {
        items = data
        selectedPosition = 0
        selectedView?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contentHolder = holder as ContentHolder
        contentHolder.contentView?.text = items?.get(position)?.content
        // #44FFFFFF is translucent white and #00FFFFFF is fully transparent. Resetting the rows
        // that are not selected keeps a recycled view from holding an old highlight.
        if (position == selectedPosition) {
            selectedView = contentHolder.contentView
            selectedView?.setBackgroundColor(Color.parseColor("#44FFFFFF"))
        } else {
            contentHolder.contentView?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        }
        holder.itemView.setOnClickListener(VoiceDetailItemClickListener(this, position, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_home_voice_list, parent, false)
        return ContentHolder(itemView)
    }

    class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        var contentView: TextView? = itemView.findViewById(R.id.tv_name)
    }


    interface OnVoiceDetailClickListener {
        fun onVoiceDetailClick(bean: VoiceDetailMp3Bean)
    }
}
