/*
 * Lets an id and a nullable name pass through a Parcel. writeToParcel writes the int and then the
 * string, the parcel constructor reads them back in that order, and CREATOR uses that constructor
 * to rebuild instances.
 */
package com.oblafen.change.voice.network.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeModuleBean(
    val id:Int,
    val name:String?
):Parcelable{
    /**
     * Parcel fields have no names, so this read order must match the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeModuleBean> {
        override fun createFromParcel(parcel: Parcel): HomeModuleBean {
            return HomeModuleBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeModuleBean?> {
            return arrayOfNulls(size)
        }
    }
}
