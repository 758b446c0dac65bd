/*
 * Shows recommended live videos in a two-column grid beneath a MagicRecommendTopView header.
 * setData keeps a private copy of the list in videos, hands the list to the adapter and hides the
 * view when the list is null or empty. The header's next button is wired to this view, whose
 * onClick re-submits a copy of videos to the adapter.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.R
import com.prirara.uilibrary.ImageLoader3

class MagicRecommendLiveView : RelativeLayout, View.OnClickListener {

    /**
     * Initialized after the superclass constructor, so the inner adapter's header can already use
     * this view's context.
     */
    private var adapter: LiveAdapter = LiveAdapter()
    private var videos: ArrayList<VideoInfo> = ArrayList()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_live, this, true)
        // Skips RecyclerView setup in the layout editor preview.
        if (!isInEditMode) {
            findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                setHasFixedSize(true)
                layoutManager = GridLayoutManager(context, 2)
                adapter = this@MagicRecommendLiveView.adapter
            }
        }
    }

    fun setData(list: ArrayList<VideoInfo>?) {
        videos.clear()
        if (null != list) videos.addAll(list)
        adapter.setNewData(list)
        visibility = if (list != null && list.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        updateAdapterData()
    }

    fun setOnItemClickListener(l: BaseQuickAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(l)
    }

    /**
     * An empty videos list is sent as null instead of an empty copy.
     */
    private fun updateAdapterData() {
        if (videos.isEmpty()) {
            adapter.setNewData(null)
            return
        }
        adapter.setNewData(videos.toList())
    }

    inner class LiveAdapter :
        BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.item_recommend_live_list, null) {

        init {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            addHeaderView(MagicRecommendTopView(context).apply {
                setTitle("推荐直播")
                setOnNextListener(this@MagicRecommendLiveView)
            })
        }

        /**
         * The base count includes the header row, so 5 means at most four videos, two rows of two;
         * 3 videos plus the header give 4 and pass through.
         */
        override fun getItemCount(): Int {
            return if (super.getItemCount() > 5) {
                5
            } else {
                super.getItemCount()
            }
        }

        override fun convert(helper: BaseViewHolder?, item: VideoInfo?) {
            helper?.getView<ImageView>(R.id.iv_cover)?.let {
                ImageLoader3.loadListPlaceholder(it, item?.thumb)
            }
            helper?.getView<TextView>(R.id.tv_title)?.let {
                it.text = item?.title
            }
            helper?.getView<TextView>(R.id.tv_location)?.let {
                it.text = item?.location
            }
            // A living_status of "2" shows watch_count and "1" shows watching_count; any other
            // value, or a null item or status, falls back to watch_count.
            helper?.getView<TextView>(R.id.tv_views)?.let {
                val count = when (item?.living_status) {
                    "2" -> item.watch_count
                    "1" -> item.watching_count
                    else -> item?.watch_count
                }
                it.text = count
            }
        }
    }
}
