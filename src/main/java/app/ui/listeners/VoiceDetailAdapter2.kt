/*
 * Lists VoiceDetailMp3Bean entries as numbered rows, where at most one row at a time shows its
 * detail layout. The single selection lives in selectedPosition and selectedLayout, which the
 * click listeners and onBindViewHolder read and update together. A listener hides the old layout
 * before storing the new one, and binding re-expands the stored position and collapses any other
 * row. Each button reports its row's bean to the VoiceDetailClickListener passed in, using the
 * position captured at bind time; setData swaps the list and rebinds every row.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblafen.change.voice.R
import com.oblafen.change.voice.network.bean.VoiceDetailMp3Bean

class VoiceDetailAdapter2(
    private var context: Context,
    @JvmField var data: List<VoiceDetailMp3Bean>,
    @JvmField var clickListener: VoiceDetailClickListener
) : RecyclerView.Adapter<VoiceDetailAdapter2.VoiceDetailViewHolder>() {

    interface VoiceDetailClickListener {
        fun onPlay(voiceDetailMp3Bean: VoiceDetailMp3Bean)
        fun onDownload(voiceDetailMp3Bean: VoiceDetailMp3Bean)
        fun onDelete(voiceDetailMp3Bean: VoiceDetailMp3Bean)
    }

    /**
     * Looks up all views once per holder; an id missing from the inflated layout leaves that field
     * null, and every use goes through ?.
     */
    class VoiceDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var collectButton: ImageButton? = null

        private var voiceDownloadTime: TextView? = null
        var contentView: TextView? = null

        var playButton: ImageButton? = null

        var downloadButton: ImageButton? = null

        @JvmField
        var detailLayout: LinearLayout? = null
        var collapseButton: ImageButton? = null
        var deleteButton: ImageButton? = null

        init {
            contentView = itemView.findViewById(R.id.voiceDownloadDetail)
            voiceDownloadTime = itemView.findViewById(R.id.voiceDownloadTime)
            playButton = itemView.findViewById(R.id.play_img2)
            collectButton = itemView.findViewById(R.id.ib_collection)
            downloadButton = itemView.findViewById(R.id.download_img2)
            detailLayout = itemView.findViewById(R.id.detail_layout2)
            collapseButton = itemView.findViewById(R.id.collapse_img2)
            deleteButton = itemView.findViewById(R.id.delete_img2)
        }
    }

    /**
     * selectedPosition is kept, so afterwards it refers to whatever row has that index in the new
     * list.
     */
    fun setData(data: List<VoiceDetailMp3Bean>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceDetailViewHolder {
        val v = LayoutInflater.from(context).
            inflate(R.layout.gridview_voice_detail_item2, parent, false)
        return VoiceDetailViewHolder(v)
    }

    override fun onBindViewHolder(holder: VoiceDetailViewHolder, position: Int) {
        // Rows are numbered from 1: position 0 shows "1." before its content.
        holder.contentView?.text = "${position+1}." + data[position].content

        // Reports onPlay, then expands this row as the selected one (collapsing the previous) and
        // hides its play and download buttons.
        holder.playButton?.setOnClickListener {
            clickListener.onPlay(data[position])
            // 切换布局可见性
            selectedLayout?.visibility = View.GONE
            selectedPosition = position
            selectedLayout = holder.detailLayout
            holder.detailLayout?.visibility = View.VISIBLE
            holder.playButton?.visibility = View.GONE
            holder.downloadButton?.visibility = View.GONE
        }


        holder.downloadButton?.setOnClickListener(VoiceDetailExpandClickListener(position, holder))

        // 设置详细布局可见性
        if(selectedPosition != position){
            // 默认折叠状态, with the play and download buttons a recycled row may have hidden
            holder.detailLayout?.visibility = View.GONE
            holder.playButton?.visibility = View.VISIBLE
            holder.downloadButton?.visibility = View.VISIBLE
        }else{
            // 展开状态
            selectedLayout = holder.detailLayout
            // The layout shown here becomes selectedLayout so the next selection change can hide
            // it; the play and download buttons keep whatever visibility this holder last had.
            holder.detailLayout?.visibility = View.VISIBLE
        }

        // 设置点击事件（使用内部类）
        holder.itemView.setOnClickListener(VoiceDetailSelectClickListener(position, holder))

        // 收起按钮点击
        holder.collapseButton?.setOnClickListener(VoiceDetailActionClickListener(position))

        // 删除按钮点击
        holder.deleteButton?.setOnClickListener(VoiceDetailPlayClickListener(position))

    }

    /**
     * Detail layout of the expanded row, or null when nothing is expanded.
     */
    @JvmField
    var selectedLayout:View?=null


    /**
     * Index of the expanded row, -1 for none.
     */
    @JvmField
    var selectedPosition = -1


    // 内部类实现OnClickListener
    inner class VoiceDetailSelectClickListener(
        private val position: Int,
        private val holder: VoiceDetailViewHolder
    ) : View.OnClickListener {

        /**
         * Tapping a row only moves the expansion to it; nothing is reported to the click listener,
         * and the play and download buttons stay as they are.
         */
        override fun onClick(v: View?) {
            selectedLayout?.visibility = View.GONE
            selectedPosition = position
            selectedLayout = holder.detailLayout
            selectedLayout?.visibility = View.VISIBLE
        }
    }


    // 播放按钮点击监听器
    inner class VoiceDetailPlayClickListener(
        private val position: Int) : View.OnClickListener {

        /**
         * Attached to the delete button: reports onPlay for this row, then collapses the expanded
         * layout and clears the selection.
         */
        override fun onClick(v: View?) {
            clickListener.onPlay(data[position])

            // 收起详细布局
            selectedLayout?.visibility = View.GONE
            selectedPosition = -1
            selectedLayout = null
        }
    }


    // 收起按钮点击监听器
    inner class VoiceDetailActionClickListener(private val position: Int) : View.OnClickListener {
        /**
         * Attached to the collapse button: reports onDelete for this row, then clears the
         * selection the same way.
         */
        override fun onClick(v: View?) {
            clickListener.onDelete(data[position])

            // 收起详细布局
            selectedLayout?.visibility = View.GONE
            selectedPosition = -1
            selectedLayout = null
        }
    }


    // 下载按钮点击监听器
    inner class VoiceDetailExpandClickListener(private val position: Int, private val holder: VoiceDetailViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Download acts only on the row that is already selected, e.g. after a row tap
            // selected it; on any other row the tap is ignored. Once it is reported, the buttons
            // are hidden and the row stays selected.
            if(selectedPosition != position){
                return;
            }
            clickListener.onDownload(data[position])


            // 展开详细布局
            holder.detailLayout?.visibility = View.VISIBLE

            // 隐藏下载按钮和播放按钮
            holder.playButton?.visibility = View.GONE
            holder.downloadButton?.visibility = View.GONE

            selectedPosition = position;
            selectedLayout = holder.detailLayout
        }
    }


}
