/*
 * Uses the same per-access lookup through requireView, here for layout fragment_voice_change_new.
 * Each property throws while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_voice_change_new

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.view.LineWaveVoiceView
import com.oblafen.change.voice.ui.view.RecordAudioView

// The views of layout fragment_voice_change_new, as the kotlin-android-extensions plugin exposed them.
val Fragment.vip_iv: ImageView get() = requireView().findViewById(R.id.vip_iv)
/**
 * The start button and both step layouts are typed as plain View.
 */
val Fragment.start_change: View get() = requireView().findViewById(R.id.start_change)
val Fragment.step_one_layout: View get() = requireView().findViewById(R.id.step_one_layout)
val Fragment.step_two_layout: View get() = requireView().findViewById(R.id.step_two_layout)
val Fragment.step_one_iv: ImageView get() = requireView().findViewById(R.id.step_one_iv)
val Fragment.step_two_iv: ImageView get() = requireView().findViewById(R.id.step_two_iv)
val Fragment.step_one_tv: TextView get() = requireView().findViewById(R.id.step_one_tv)
val Fragment.step_two_tv: TextView get() = requireView().findViewById(R.id.step_two_tv)
val Fragment.voice_change_rv: RecyclerView get() = requireView().findViewById(R.id.voice_change_rv)
/**
 * voice_change_record and horvoiceview are also declared for fragment_voice_change. A file that
 * imports both packages' names gets an ambiguous reference unless it aliases one of them.
 */
val Fragment.voice_change_record: RecordAudioView get() = requireView().findViewById(R.id.voice_change_record)
val Fragment.horvoiceview: LineWaveVoiceView get() = requireView().findViewById(R.id.horvoiceview)
