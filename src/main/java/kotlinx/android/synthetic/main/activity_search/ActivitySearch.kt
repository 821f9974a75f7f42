/*
 * Each property looks its view up on the activity at every access, and nothing is cached. Repeated
 * reads repeat the search, and the properties serve only after layout activity_search is set.
 */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.oblafen.change.voice.R

// The views of layout activity_search, as the kotlin-android-extensions plugin exposed them.
val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.tv_clear: TextView get() = findViewById(R.id.tv_clear)
val Activity.rv_search_history: RecyclerView get() = findViewById(R.id.rv_search_history)
val Activity.search_content_cl: ConstraintLayout get() = findViewById(R.id.search_content_cl)
/**
 * The tab row and the pager are separate lookups; nothing here ties them together.
 */
val Activity.voice_package_tab: TabLayout get() = findViewById(R.id.voice_package_tab)
val Activity.voice_package_viewpager: ViewPager2 get() = findViewById(R.id.voice_package_viewpager)
