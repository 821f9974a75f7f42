package com.oblafen.change.voice.ui.view

import com.oblafen.change.voice.network.bean.SupportAppBean
import com.oblafen.change.voice.network.bean.UserCommentBean
import com.oblafen.change.voice.network.bean.VipPriceFeeInfo

/**
 * The VIP sales page as its presenter fills it (VIP page B and the activities page). A null list
 * means the list could not be had.
 */
interface VipView {
    fun showUserComments(userCommentList: MutableList<UserCommentBean>?)

    fun showAppList(appList: MutableList<SupportAppBean>?)

    fun showPriceList(priceList: MutableList<VipPriceFeeInfo>?)

    fun showTopApps(appList: MutableList<SupportAppBean>?)
}
