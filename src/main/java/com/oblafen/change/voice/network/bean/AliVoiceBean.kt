package com.oblafen.change.voice.network.bean

import androidx.annotation.DrawableRes

data class AliVoiceBean(
    val name:String,
    val param:String,
    val type:String,
    val scene:String,
    @DrawableRes
    val icon:Int,
    )
