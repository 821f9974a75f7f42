/*
 * Binds each price into an inflated rv_vip_price cell and keeps one selected position, which
 * binding and the click handlers share. Binding reads the highlight from selectedPosition. A tap
 * overwrites it and asks RecyclerView to rebind the old and new cells so the highlight moves. Only
 * then does it call the listener.
 */
package com.oblafen.change.voice.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.VipPriceFeeInfo
import com.oblafen.change.voice.network.bean.VoucherBean

/**
 * The VIP prices, one a cell: description, current fee, struck original fee; the year price (id 2,
 * the pages' default choice) starts selected, a tap moves the selection and tells the listener with
 * the fee's TextView. With a voucher the badge names it.
 */
class VipPriceAdapter(
    val context: Context,
    val prices: List<VipPriceFeeInfo>,
    val voucher: VoucherBean?,
    val listener: OnItemClickListener,
) : RecyclerView.Adapter<VipPriceAdapter.PriceHolder>() {

    interface OnItemClickListener {
        fun onItemClick(priceItem: VipPriceFeeInfo, view: TextView)
    }

    /**
     * This is -1 when no price has id 2, so no cell starts selected; for ids [1, 2, 3] it is 1.
     */
    var selectedPosition = prices.indexOfFirst { it.id == 2 }

    class PriceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag: TextView = itemView.findViewById(R.id.tv_tag)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val originPrice: TextView = itemView.findViewById(R.id.tv_origin_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceHolder =
        PriceHolder(LayoutInflater.from(context).inflate(R.layout.rv_vip_price, parent, false))

    override fun getItemCount(): Int = prices.size

    override fun onBindViewHolder(holder: PriceHolder, position: Int) {
        val bean = prices[position]
        holder.name.text = bean.desc
        holder.price.text = "¥${bean.curr_fee}"
        holder.originPrice.text = "¥${bean.ori_fee}"
        // The OR adds the strike-through while keeping the paint's other flags.
        holder.originPrice.paint.flags = holder.originPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The tag is never hidden here, so without a voucher it keeps whatever visibility the
        // layout gives it.
        if (voucher != null) {
            holder.tag.text = voucher.name
            holder.tag.visibility = View.VISIBLE
        }
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            val old = selectedPosition
            // This is read at tap time rather than taken from the bound position, so it follows
            // the holder if items moved after binding.
            selectedPosition = holder.adapterPosition
            // This is skipped while nothing was selected (-1). Tapping the selected cell makes old
            // equal the new position, so that cell is rebound twice.
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(selectedPosition)
            listener.onItemClick(bean, holder.price)
        }
    }
}
