/*
 * Displays up to ten VipPriceBean plans as rows with a title, price, original price and
 * description, one of which is selected. The row count is fixed in init from the constructor list.
 * onBindViewHolder fills a PriceHolder, marks the row at selectedPosition as selected and
 * remembers it in selectedView. Each row gets a click listener built from the adapter, the
 * position and the holder.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.VipPriceBean

class VipPriceAdapter(
        context: Context,
        data: List<VipPriceBean>,
        itemClick: OnVipPriceClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var selectedView: View? = null
    @JvmField
    var selectedPosition = 0
    var displayCount = 10
    var context: Context? = context
    @JvmField
    var clickListener: OnVipPriceClickListener = itemClick
    @JvmField
    var items: List<VipPriceBean>? = data

    /**
     * Example: 4 plans give a displayCount of 4 and 4 rows, while 15 plans leave it at 10, so only
     * the first 10 are bound. The count comes only from the constructor list, so assigning items
     * later does not change it.
     */
    init {
        // Show at most 10 entries
        if (data.size <= 10) {
            displayCount = data.size
        }
    }

    override fun getItemCount(): Int {
        return displayCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val priceHolder = holder as PriceHolder
        priceHolder.titleView?.text = items?.get(position)?.title
        priceHolder.priceView?.text = items?.get(position)?.price
        priceHolder.originPriceView?.text = items?.get(position)?.originPrice
        priceHolder.descView?.text = items?.get(position)?.des
        // The first plan in the list gets its badge shown.
        if (position == 0) {
            priceHolder.badgeView?.visibility = View.VISIBLE
        }
        if (selectedPosition == position) {
            // Selection is shown through the row's selected state rather than a painted
            // background. The else branch clears that state on recycled rows.
            holder.itemView.isSelected = true
            selectedView = holder.itemView
        } else {
            holder.itemView.isSelected = false
        }
        holder.itemView.setOnClickListener(VipPriceClickListener(this, position, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_vip_price, parent, false)
        return PriceHolder(itemView)
    }

    class PriceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var badgeView: TextView? = null
        var titleView: TextView? = null
        var priceView: TextView? = null
        var originPriceView: TextView? = null
        var descView: TextView? = null

        init {
            badgeView = itemView.findViewById(R.id.tv_tag)
            titleView = itemView.findViewById(R.id.tv_name)
            priceView = itemView.findViewById(R.id.tv_price)
            originPriceView = itemView.findViewById(R.id.tv_origin_price)
            descView = itemView.findViewById(R.id.tv_des)
        }
    }


    interface OnVipPriceClickListener {
        fun onVipPriceClick(bean: VipPriceBean)
    }
}
