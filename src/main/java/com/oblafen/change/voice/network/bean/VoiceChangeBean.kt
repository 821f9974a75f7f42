/*
 * An open class that pairs a fixed id with a name and a nullable drawable, both changeable.
 */
package com.oblafen.change.voice.network.bean

import android.graphics.drawable.Drawable

open class VoiceChangeBean(var drawable: Drawable?, val id: Int, var name: String)
