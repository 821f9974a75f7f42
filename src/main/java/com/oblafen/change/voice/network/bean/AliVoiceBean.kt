package com.oblafen.change.voice.network.bean

import androidx.annotation.DrawableRes

data class AliVoiceBean(
    val name:String,
    val param:String,
    val type:String,
    val scene:String,
    @DrawableRes
    val icon:Int,
    // 1 and 2 are local effects (FmodSound's modes: 1 funny, 2 uncle); 3 to 6 only tag the emotion voices
    val fmodId:Int = 0,
    )
