/*
 * Binds a list of HomeBean entries to cover cards that show a name, a count and a cover image
 * fetched by URL. onCreateViewHolder inflates a card and CoverHolder looks up its three views
 * once. onBindViewHolder then fills them for a position and attaches a click listener built from
 * this adapter and that position. The items and clickListener fields are exposed alongside the
 * adapter that each click listener receives.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.HomeBean
import com.oblafen.change.voice.network.net.RetrofitManager
import java.io.InputStream

class HomeCoverAdapter(
        context: Context,
        data: List<HomeBean>,
        itemClick: OnCoverItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context? = context
    @JvmField
    var items: List<HomeBean>? = data
    @JvmField
    var clickListener: OnCoverItemClickListener = itemClick

    override fun getItemCount(): Int {
        return items?.size as Int
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val coverHolder = holder as CoverHolder
        coverHolder.nameView?.text = items?.get(position)?.name
        // Example: a total of 12 shows as "12条".
        coverHolder.totalView?.text = "${items?.get(position)?.total}条"
        (coverHolder.nameView?.parent as View).setOnClickListener(HomeCoverClickListener(this, position))

        // The cover loads only when the context, the image view and the item's cover_imgs are all
        // non-null; otherwise the image view is left as it was.
        context?.let { ctx ->
            coverHolder.coverView?.let {
                items?.get(position)?.cover_imgs?.let { cover ->
                    val imageUrl = "https://api.voiceapp.example/v2/voice/file/$cover"
                    // Load images through the app's OkHttp client
                    val registry = Glide.get(ctx).registry
                    // This swaps Glide's process-wide loader for GlideUrl so fetches go through
                    // RetrofitManager's OkHttp client. It runs on every bind, and each run
                    // replaces the factory set by the run before.
                    registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(RetrofitManager.okHttpClient))
                    // The same drawable serves as the placeholder while loading, as the error
                    // image when the request fails and as the fallback when the model is null.
                    Glide.with(ctx).load(imageUrl).error(R.mipmap.icon_default_error).placeholder(R.mipmap.icon_default_error).fallback(R.mipmap.icon_default_error).into(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_home_cover_item, parent, false)
        return CoverHolder(itemView)
    }

    class CoverHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = null
        var totalView: TextView? = null
        var coverView: ImageView? = null

        init {
            // Views are looked up once per holder, so rebinding a recycled holder does not repeat
            // the findViewById calls.
            nameView = itemView.findViewById<View>(R.id.home_name) as TextView
            totalView = itemView.findViewById<View>(R.id.home_total) as TextView
            coverView = itemView.findViewById<View>(R.id.iv_cover) as ImageView
        }
    }


    interface OnCoverItemClickListener {
        fun onCoverItemClick(bean: HomeBean)
    }
}
