/*
 * Runs a voice package search whenever the search field reports an editor action. It takes page,
 * page_size and keyword from the owning MeFragment, posts them as a JSON body, and lets
 * HomeListCallback handle the reply asynchronously.
 */
package app.ui.me

import android.view.KeyEvent
import android.widget.TextView
import app.audio.AudioLog
import app.util.text.StringHelper
import com.oblafen.change.voice.network.net.Api
import com.oblafen.change.voice.network.net.RetrofitManager
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchEditorActionListener(private val owner: MeFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        AudioLog.debugWithTag(owner.logTag,"zhz:searchVoice")
        // A LinkedHashMap keeps insertion order, so the JSON fields come out as page, page_size,
        // keyword.
        val args = linkedMapOf<String, Any>()
        args["page"] = owner.page
        args["page_size"] = owner.pageSize
        args["keyword"] = owner.inputText?.text.toString()

        val service: Api = RetrofitManager.service
        if (args.isEmpty()) {
            AudioLog.error("AppConstants", "request parameter fail")
        } else {
            AudioLog.debugWithTag("AppConstants", args.toString())
        }
        val json = StringHelper.toJson(args)
        val jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val call = service.searchVoicePackage(
            jsonRequestBody
        )
        call.enqueue(HomeListCallback(owner))
        // true marks the action as handled, whatever actionId or event was sent.
        return true
    }

}
