/*
 * Retrofit calls onResponse with the parsed body or onFailure on a network error; a usable list
 * replaces the activity's vouchers and fills the list view through a plain ArrayAdapter.
 */
package app.ui.callback

import android.widget.ArrayAdapter
import android.widget.ListView
import app.audio.AudioLog
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.VoucherBean
import com.oblafen.change.voice.ui.activity.VoucherActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's vouchers for VoucherActivity: kept in vouchers and listed, one line each with name,
 * discount and expiry.
 */
class VoucherListCallback(private val activity: VoucherActivity) : Callback<BaseResultData<List<VoucherBean>>> {
    override fun onResponse(call: Call<BaseResultData<List<VoucherBean>>>, response: Response<BaseResultData<List<VoucherBean>>>) {
        // A null body, as on a non-2xx answer, or null data leaves the old list and adapter
        // untouched; an empty list clears the view.
        val list = response.body()?.data ?: return
        // Copied into a mutable list, so the activity can change it.
        activity.vouchers = list.toMutableList()
        // expire_at is cut before its first 'T', leaving the date part of an ISO timestamp; a
        // value without 'T' shows whole.
        val lines = list.map { "${it.name}  ${it.discount}折  有效期至${it.expire_at.substringBefore('T')}" }
        activity.findViewById<ListView>(R.id.lv_voucher).adapter =
            ArrayAdapter(activity, android.R.layout.simple_list_item_1, lines)
    }

    override fun onFailure(call: Call<BaseResultData<List<VoucherBean>>>, t: Throwable) {
        // Failures are only logged; the list keeps what it showed.
        AudioLog.warn(activity.tag, "voucherList fail")
    }
}
