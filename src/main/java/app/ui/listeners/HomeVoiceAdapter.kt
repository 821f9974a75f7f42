/*
 * Shows HomeBean entries as a single-select text list of name and total, highlighting the row at
 * selectedPosition. onBindViewHolder paints that row translucent white, records its name view in
 * selectedView and clears every other row's background. It also attaches a click listener given
 * the adapter, the position and the holder.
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
import com.oblafen.change.voice.network.bean.HomeBean

class HomeVoiceAdapter(
        context: Context,
        data: List<HomeBean>,
        itemClick: OnHomeItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var selectedView: View? = null
    /**
     * Defaults to 0, so the first entry starts highlighted.
     */
    @JvmField
    var selectedPosition = 0
    var context: Context? = context
    @JvmField
    var items: List<HomeBean>? = data
    @JvmField
    var clickListener: OnHomeItemClickListener = itemClick

    override fun getItemCount(): Int {
        return items?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val nameHolder = holder as NameHolder
        // Example: the name "Rain" with a total of 8 shows as "Rain(8)".
        nameHolder.nameView?.text = "${items?.get(position)?.name}(${items?.get(position)?.total})"
        if (position == selectedPosition) {
            selectedView = nameHolder.nameView
            // #44FFFFFF is ARGB white at low alpha. The else branch resets recycled rows to fully
            // transparent, so a highlight does not carry over to another position.
            selectedView?.setBackgroundColor(Color.parseColor("#44FFFFFF"))
        } else {
            nameHolder.nameView?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        }
        holder.itemView.setOnClickListener(HomeItemClickListener(this, position, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_home_voice_list, parent, false)
        return NameHolder(itemView)
    }

    class NameHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        var nameView: TextView? = null

        init {
            nameView = itemView.findViewById(R.id.tv_name)
        }
    }


    interface OnHomeItemClickListener {
        fun onHomeItemClick(bean: HomeBean)
    }
}
