/*
 * Binds HomeBean entries to grid cells with a cover image, a name and a count followed by 条语音.
 * Each bind loads the cover over the network through Glide and attaches a click listener built
 * from the adapter and the position. GridHolder resolves its views in property initializers when
 * the holder is created.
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

class VoiceGridAdapter(
        context: Context,
        data: List<HomeBean>,
        itemClick: OnGridItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context? = context
    @JvmField
    var items: List<HomeBean>? = data
    @JvmField
    var clickListener: OnGridItemClickListener = itemClick

    override fun getItemCount(): Int {
        return items?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gridHolder = holder as GridHolder
        gridHolder.nameView?.text = items?.get(position)?.name
        gridHolder.totalView?.text = "${items?.get(position)?.total}条语音"

        // Unlike the cover adapter, this bind requires a non-null context, cover view and
        // cover_imgs. If any of them is null it throws NullPointerException instead of skipping
        // the image.
        val ctx = context!!
        val coverView = gridHolder.coverView!!
        val cover = items?.get(position)?.cover_imgs!!
        val imageUrl = "https://api.voiceapp.example/v2/voice/file/$cover"
        // Load images through the app's OkHttp client
        val registry = Glide.get(ctx).registry
        // This replaces Glide's shared GlideUrl loader with one backed by RetrofitManager's OkHttp
        // client on every bind. All later GlideUrl loads in the process therefore use that client
        // too.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(RetrofitManager.okHttpClient))
        // The placeholder shows while loading, the error image on failure and the fallback if the
        // model is null, and all three use the same drawable.
        Glide.with(ctx).load(imageUrl).error(R.mipmap.icon_default_error).placeholder(R.mipmap.icon_default_error).fallback(R.mipmap.icon_default_error).into(coverView)

        holder.itemView?.setOnClickListener(VoiceGridClickListener(this, position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_voice_grid_item, parent, false)
        return GridHolder(itemView)
    }

    class GridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var coverView: ImageView? = itemView.findViewById(R.id.iv_voice_grid_cover)
        var nameView: TextView? = itemView.findViewById(R.id.tv_name)
        var totalView: TextView? = itemView.findViewById(R.id.tv_total)
    }


    interface OnGridItemClickListener {
        fun onGridItemClick(bean: HomeBean)
    }
}
