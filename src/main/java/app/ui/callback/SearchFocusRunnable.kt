/*
 * Runnable that focuses SearchActivity's et_search field and asks the input method to show the
 * soft keyboard for it; focus is requested first so the keyboard has a target.
 */
package app.ui.callback

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.SearchActivity

class SearchFocusRunnable(private val searchActivity: SearchActivity) : Runnable {
    override fun run() { // 延迟弹出软件盘和获取焦点
        (searchActivity.findCachedView(R.id.et_search) as EditText).requestFocus()
        val imm: InputMethodManager = searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(
            searchActivity.findCachedView(
                R.id.et_search
            ), InputMethodManager.SHOW_IMPLICIT
        )
    }
}
