/*
 * Plays a tapped voice detail through MeFragment.playVoice, but only once a package is selected in
 * the fragment; any exception from playback is logged rather than rethrown.
 */
package app.ui.me

import app.audio.AudioLog
import app.ui.listeners.VoiceDetailAdapter
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean

class VoiceDetailPlayListener(private val owner: MeFragment) : VoiceDetailAdapter.OnVoiceDetailClickListener{

    override fun onVoiceDetailClick(voiceDetail: VoiceDetailMp3Bean) {
        if (owner.selectedPackage == null) {
            return;
        }
        try {
            MeFragment.playVoice(owner, voiceDetail)
        } catch (e: Exception) {
            AudioLog.debugWithTag(owner.logTag, "zhz:$e")
        }
    }
}
