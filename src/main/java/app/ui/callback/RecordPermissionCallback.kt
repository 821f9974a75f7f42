package app.ui.callback

import android.widget.Toast
import app.audio.asr.NapiManager
import app.permission.PermissionHelper
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity

/**
 * The answer to ChangeVoiceActivity's request for the record and storage permissions: all granted sets the
 * recognition up; otherwise the user is told, and refused for good opens the app's settings.
 */
class RecordPermissionCallback(private val activity: ChangeVoiceActivity) : app.permission.PermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) {
            NapiManager.getInstance().initInfo()
        } else {
            Toast.makeText(activity, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        if (never) {
            Toast.makeText(activity, "被永久拒绝授权，请手动授予录音和存储权限", Toast.LENGTH_SHORT).show()
            activity.startActivityForResult(PermissionHelper.getSettingsIntent(activity, permissions), 1025)
        } else {
            Toast.makeText(activity, "获取录音和存储权限失败", Toast.LENGTH_SHORT).show()
        }
    }
}
