/*
 * Each property finds its view in the fragment's current view at every access. requireView throws
 * IllegalStateException when the fragment has no view, which is the case before onCreateView
 * returns and after the view is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_voice_change

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.view.LineWaveVoiceView
import com.oblafen.change.voice.ui.view.RecordAudioView

// The views of layout fragment_voice_change, as the kotlin-android-extensions plugin exposed them.
val Fragment.tv_vip_hint: TextView get() = requireView().findViewById(R.id.tv_vip_hint)
val Fragment.voice_change_vip: ImageView get() = requireView().findViewById(R.id.voice_change_vip)
val Fragment.tv_my_voice: TextView get() = requireView().findViewById(R.id.tv_my_voice)
val Fragment.voice_change_list: RecyclerView get() = requireView().findViewById(R.id.voice_change_list)
/**
 * These are typed as the app's own record button and wave views, so their members are reachable
 * without a cast.
 */
val Fragment.voice_change_record: RecordAudioView get() = requireView().findViewById(R.id.voice_change_record)
val Fragment.horvoiceview: LineWaveVoiceView get() = requireView().findViewById(R.id.horvoiceview)
/**
 * This is typed only as View, so only View members are available.
 */
val Fragment.save_group: View get() = requireView().findViewById(R.id.save_group)
val Fragment.tv_delete: TextView get() = requireView().findViewById(R.id.tv_delete)
val Fragment.tv_save: TextView get() = requireView().findViewById(R.id.tv_save)
