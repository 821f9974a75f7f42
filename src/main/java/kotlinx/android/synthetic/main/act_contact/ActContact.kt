package kotlinx.android.synthetic.main.act_contact

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.oblafen.change.voice.R

// The views of layout act_contact, as the kotlin-android-extensions plugin exposed them.
val Activity.user_back_iv: ImageView get() = findViewById(R.id.user_back_iv)
val Activity.user_version_number_tv: TextView get() = findViewById(R.id.user_version_number_tv)
val Activity.contact_copyright: TextView get() = findViewById(R.id.contact_copyright)
