/*
 * Each property runs findViewById on the activity at every access, with no caching. A property is
 * valid only once the activity's content holds layout act_collect.
 */
package kotlinx.android.synthetic.main.act_collect

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R

// The views of layout act_collect, as the kotlin-android-extensions plugin exposed them.
val Activity.ib_back: ImageButton get() = findViewById(R.id.ib_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val Activity.iv_icon: ImageView get() = findViewById(R.id.iv_icon)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
