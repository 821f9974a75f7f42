package com.oblafen.change.voice.presenter

import android.app.Dialog

/**
 * What the VIP sales pages ask for: their four lists, paying for a price, and checking whether the
 * payment came through.
 */
interface VipPresenter {
    fun userComments()

    fun topSupportApp(type: Int)

    fun appList()

    fun vipPriceList()

    /** Orders the price named by "pay_type" in the JSON and hands the order to the wallet app. */
    fun cVipPayment(json: String, payType: Int)

    /** Asks the server about the pending order while the countdown dialog shows. */
    fun isPaySuccess(payType: Int, dialog: Dialog?)
}
