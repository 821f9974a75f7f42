/*
 * Shows a list of AliVoiceBean entries as text cells with a 60dp icon above the text, and keeps a
 * single selection across rebinds. A tap on a cell moves the selected state from the previously
 * selected view to this one, then passes that entry to the click listener given to the
 * constructor. onBindViewHolder restores the selected state from selectedPosition when cells are
 * recycled.
 */
package app.ui.listeners

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.AliVoiceBean

open class AliVoiceAdapter(
    private var context: Context,
    @JvmField var data: List<AliVoiceBean>,
    @JvmField var clickListener: AliVoiceClickListener
) : RecyclerView.Adapter<AliVoiceAdapter.AliVoiceViewHolder>() {
    /**
     * selectedView is the view currently in selected state, so the next tap can clear it without a
     * rebind; selectedPosition is -1 while nothing is selected.
     */
    @JvmField var selectedView:View?=null
    @JvmField var selectedPosition = -1
    interface AliVoiceClickListener {
        fun onAliVoiceClick(voice: AliVoiceBean)
    }

    class AliVoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById<View>(R.id.item_voice_change_content) as TextView
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Rounds to the nearest pixel: 60dp at density 3.0 gives 180.5, truncated to 180.
     */
    fun dpToPx( context:Context, dp:Float):Int {
        // 获取屏幕密度
        val scale = context.resources.displayMetrics.density
        // 返回转换后的像素大小
        return (dp * scale + 0.5f).toInt()
    }
    override fun onBindViewHolder(holder: AliVoiceViewHolder, position: Int) {
        holder.titleView?.text = data[position].name + "\n(" + data[position].type+")"
        // 获取Drawable资源
        val drawable: Drawable? = context.getResources()?.getDrawable(data[position].icon!!)

        // 检查Drawable是否存在
        drawable?.let {
            // 设置Drawable的尺寸为60dp
            val sizeInPixels = dpToPx(context,60f)
            // setCompoundDrawables uses these bounds as the drawn size rather than the drawable's
            // intrinsic size.
            it.setBounds(0, 0, sizeInPixels, dpToPx(context,60f))
        }
        // 设置Drawable给顶部
        holder.titleView?.setCompoundDrawables(null,drawable, null, null)
        // Both branches set the selected flag, since a recycled holder may still carry it from
        // another row.
        if(selectedPosition == position){
            holder.titleView?.setSelected(true)
            selectedView = holder.titleView
        }else{
            holder.titleView?.setSelected(false)
        }
        holder.titleView?.setOnClickListener(ItemClickListener(position, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AliVoiceViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.gridview_voice_item, parent, false)
        return AliVoiceViewHolder(v)
    }

    inner class ItemClickListener(private val position: Int, private val holder: AliVoiceViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            selectedView?.setSelected(false)
            selectedPosition = position;
            selectedView = holder.titleView;
            selectedView?.setSelected(true)
            clickListener.onAliVoiceClick(data[position])
        }
    }
}
