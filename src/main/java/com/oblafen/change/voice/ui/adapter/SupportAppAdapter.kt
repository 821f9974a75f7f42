package com.oblafen.change.voice.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.SupportAppBean

/**
 * The supported apps, icon and name. A tap marks the app selected and hands it to the listener with
 * the icon as the anchor of its description popup (the popup clears the mark when it closes).
 */
open class SupportAppAdapter(
    val context: Context,
    val apps: List<SupportAppBean>,
    val listener: OnItemClickListener,
) : RecyclerView.Adapter<SupportAppAdapter.AppHolder>() {

    interface OnItemClickListener {
        fun onItemClick(appItem: SupportAppBean, view: View)
    }

    class AppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder =
        AppHolder(LayoutInflater.from(context).inflate(R.layout.manmeng_item_support_app, parent, false))

    override fun getItemCount(): Int = apps.size

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        val app = apps[position]
        holder.icon.setImageResource(app.icon)
        holder.name.text = app.name
        holder.itemView.setOnClickListener {
            holder.icon.isSelected = true
            listener.onItemClick(app, holder.icon)
        }
    }
}
