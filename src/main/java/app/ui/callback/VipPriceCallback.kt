/*
 * Receives a VIP price click from VipPriceAdapter and takes no action on it.
 */
package app.ui.callback

import app.ui.listeners.VipPriceAdapter
import com.oblafen.change.voice.network.bean.VipPriceBean

class VipPriceCallback : VipPriceAdapter.OnVipPriceClickListener {
  override fun onVipPriceClick(bean: VipPriceBean) {

  }

}
