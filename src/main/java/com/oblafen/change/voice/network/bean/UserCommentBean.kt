/*
 * Keeps both a String avatar and an Int defaultAvatar, alongside the nickname, time text, count
 * and comment.
 */
package com.oblafen.change.voice.network.bean

data class UserCommentBean(
    val avatar: String,
    val defaultAvatar: Int,
    val nickname: String,
    val time: String,
    val count: Int,
    val comment: String,
)
