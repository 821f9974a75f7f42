/*
 * Retrofit callback that fills VipActivity's plan section from the server's list of VIP levels. A
 * reply without data is logged and ignored, and an empty list closes the activity. Otherwise the
 * levels are sorted with VipLevelComparator and written back into the activity's vipLevels in
 * place, and the activity's selectedPlan is selected again. Each level's identity then picks which
 * of three plan cards is made visible and filled with its description, its enlarged current price
 * and its struck-through original price.
 */
package app.ui.callback

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.AudioLog
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.VipLevelBean
import com.oblafen.change.voice.ui.activity.VipActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipLevelCallback(private val vipActivity: VipActivity) : Callback<BaseResultData<List<VipLevelBean>>> {
    override fun onFailure(call: Call<BaseResultData<List<VipLevelBean>>>, t: Throwable) {
        AudioLog.warn(vipActivity.logTag, "fail")
    }

    override fun onResponse(
        call: Call<BaseResultData<List<VipLevelBean>>>,
        response: Response<BaseResultData<List<VipLevelBean>>>
    ) {
        AudioLog.debugWithTag(vipActivity.logTag, response.body()?.data.toString())
        val vipLevelList = response.body()?.data
        if (vipLevelList == null) {
            AudioLog.warn(vipActivity.logTag, "data is null")
            return
        }
        // This replaces the activity's list with a fresh mutable copy, so the later clear and
        // addAll act on that copy and not on the response object.
        vipActivity.vipLevels = response.body()?.data!!.toMutableList()

        if (vipActivity.vipLevels.size <= 0) {
            AudioLog.info("updateViewContent", "dataLevel size zero")
            vipActivity.finish()
            return
        }

        // Sort the list using the custom comparator
        val sortedList = if (vipActivity.vipLevels.size <= 1) {
            // A single element needs no ordering, so it is only copied; the copy matters because
            // the next step clears vipLevels.
            vipActivity.vipLevels.toList()
        } else {
            vipActivity.vipLevels.sortedWith(VipLevelComparator.INSTANCE)
        }

// Clear the original list and add the sorted elements
        vipActivity.vipLevels.clear()
        vipActivity.vipLevels.addAll(sortedList)
        vipActivity.selectPlan(vipActivity.selectedPlan)

        //显示价格等描述
        for (vipLevel in vipActivity.vipLevels) {
            var price = "¥" + vipLevel.current_price
            val priceSpan = SpannableString(price)
            // Starting at index 1 leaves the ¥ sign at normal size and enlarges only the number
            // 1.3 times; for a current_price of 30 the text is ¥30 and only 30 grows.
            priceSpan.setSpan(
                RelativeSizeSpan(1.3f),
                1,
                price.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only identities 1, 2 and 3 are handled. A level with any other identity shows
            // nothing, and when two levels share an identity, the later one's text stays on the
            // card.
            when (vipLevel.identity) {
                1 -> {
                    // Cards keep their layout visibility until a matching level makes them
                    // visible; none are hidden here.
                    vipActivity.findViewById<ConstraintLayout>(R.id.vip_moth).visibility =
                        View.VISIBLE
                    vipActivity.findViewById<TextView>(R.id.pay_moth_name).text =
                        vipLevel.desc
                    vipActivity.findViewById<TextView>(R.id.pay_moth_price).text =
                        priceSpan
                    vipActivity.findViewById<TextView>(R.id.pay_moth_old_price).text =
                        "¥" + vipLevel.original_price
                    vipActivity.findViewById<TextView>(R.id.pay_moth_old_price).paint.flags =
                        Paint.STRIKE_THRU_TEXT_FLAG
                }

                2 -> {
                    vipActivity.findViewById<ConstraintLayout>(R.id.vip_year).visibility =
                        View.VISIBLE
                    vipActivity.findViewById<TextView>(R.id.pay_year_name).text =
                        vipLevel.desc
                    vipActivity.findViewById<TextView>(R.id.pay_year_price).text =
                        priceSpan

                    vipActivity.findViewById<TextView>(R.id.pay_year_old_price).text =
                        "¥" + vipLevel.original_price
                    vipActivity.findViewById<TextView>(R.id.pay_year_old_price).paint.flags =
                        Paint.STRIKE_THRU_TEXT_FLAG
                }

                3 -> {
                    vipActivity.findViewById<ConstraintLayout>(R.id.vip_never).visibility =
                        View.VISIBLE
                    vipActivity.findViewById<TextView>(R.id.pay_never_name).text =
                        vipLevel.desc
                    vipActivity.findViewById<TextView>(R.id.pay_never_price).text =
                        priceSpan

                    vipActivity.findViewById<TextView>(R.id.pay_never_old_price).text =
                        "¥" + vipLevel.original_price
                    vipActivity.findViewById<TextView>(R.id.pay_never_old_price).paint.flags =
                        Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
    }
}
