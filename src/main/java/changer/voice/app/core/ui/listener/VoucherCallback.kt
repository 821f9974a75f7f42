package changer.voice.app.core.ui.listener

import app.audio.AudioLog
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.VoucherBean
import com.oblafen.change.voice.ui.activity.ActivesActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The voucher list of the activities page opened without a voucher: the first voucher, if the user
 * has one, becomes the page's voucher; then the page is set up, with or without one.
 */
class VoucherCallback(private val activity: ActivesActivity) : Callback<BaseResultData<List<VoucherBean>>> {
    override fun onResponse(call: Call<BaseResultData<List<VoucherBean>>>, response: Response<BaseResultData<List<VoucherBean>>>) {
        activity.voucher = response.body()?.data?.firstOrNull()
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.initView()
        }
    }

    override fun onFailure(call: Call<BaseResultData<List<VoucherBean>>>, t: Throwable) {
        AudioLog.warn(activity.logTag, "voucherList fail")
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.initView()
        }
    }
}
