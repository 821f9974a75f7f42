/*
 * On a long press, copies the text of the user_version_oaid_tv view in ContactActivity to the
 * clipboard as a plain-text clip with no label, then confirms with a toast.
 */
package app.ui.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.oblafen.change.voice.R
import com.oblafen.change.voice.ui.activity.ContactActivity

class CopyVersionClickListener(private val activity: ContactActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                null,
                activity.findViewById<TextView>(R.id.user_version_oaid_tv).text.toString()
            )
        )
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show()
        // Returning true consumes the long press, so no click or context menu follows it.
        return true
    }

}
