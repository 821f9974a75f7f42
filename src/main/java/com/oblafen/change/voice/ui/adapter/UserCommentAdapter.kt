/*
 * Binds a fixed list of comments into rows. Each holder looks up its five views once, and each
 * bind sets all five from the bean, so a recycled row shows nothing from its earlier item.
 */
package com.oblafen.change.voice.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.UserCommentBean

/**
 * User comments, one a row: avatar, nickname, time, a star per point of count, the comment.
 */
class UserCommentAdapter(
    val context: Context,
    val comments: List<UserCommentBean>,
    val callback: Callback,
) : RecyclerView.Adapter<UserCommentAdapter.CommentHolder>() {

    /** Told of a tapped comment; the pages do nothing with it. */
    interface Callback {
        /**
         * The empty default body means an implementation can leave this method out.
         */
        fun onClick(bean: UserCommentBean) {}
    }

    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.iv_icon)
        val nickname: TextView = itemView.findViewById(R.id.tv_name)
        val time: TextView = itemView.findViewById(R.id.tv_subtitle)
        /**
         * The stars go into the view with the tv_content id.
         */
        val stars: TextView = itemView.findViewById(R.id.tv_content)
        val comment: TextView = itemView.findViewById(R.id.tv_comment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder =
        CommentHolder(LayoutInflater.from(context).inflate(R.layout.manmeng_item_user_comment, parent, false))

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val bean = comments[position]
        holder.avatar.setImageResource(bean.defaultAvatar)
        holder.nickname.text = bean.nickname
        holder.time.text = bean.time
        // A count of 5 gives five stars and 0 gives an empty string. A negative count makes repeat
        // throw IllegalArgumentException.
        holder.stars.text = "★".repeat(bean.count)
        holder.comment.text = bean.comment
        // Every bind sets a new listener that replaces the one from the row's earlier item, so a
        // recycled row reports the bean it now shows.
        holder.itemView.setOnClickListener { callback.onClick(bean) }
    }
}
