/*
 * Forwards a tapped home item to its MeFragment, which loads the voices for that HomeBean.
 */
package app.ui.me

import app.ui.listeners.HomeVoiceAdapter
import com.oblafen.change.voice.network.bean.HomeBean

class HomeBeanListenerImpl(private val owner: MeFragment) : HomeVoiceAdapter.OnHomeItemClickListener {

    override fun onHomeItemClick(homeBean: HomeBean) {
        owner.loadVoices(homeBean)
    }

}
