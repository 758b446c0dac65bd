/*
 * Shows recommended anchors in a three-column grid under a titled header, with a follow button in
 * each cell. setData fills both a private anchors copy and the adapter, and the header's next
 * button calls back into onClick, which rebuilds the adapter from that copy. Each cell's
 * FollowButton reports to this view, which forwards every event to the registered listener. On a
 * successful follow it first drops that anchor from both lists so it leaves the grid.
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
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.R
import com.prirara.uilibrary.ImageLoader3

class MagicRecommendAnchorView : RelativeLayout, View.OnClickListener, FollowButton.FollowListener {

    override fun onUnfollowed(anchor: String?) {
        followListener?.onUnfollowed(anchor)
    }

    fun isEmpty(): Boolean {
        return anchors.isEmpty()
    }

    override fun onFollowStarted(anchor: String?) {
        followListener?.onFollowStarted(anchor)
    }

    /**
     * Removal comes before forwarding, so the outer listener already sees the grid without the
     * followed anchor.
     */
    override fun onFollowed(anchor: String?) {
        removeFollowed(anchor)
        followListener?.onFollowed(anchor)
    }

    override fun onFollowFailed(anchor: String?) {
        followListener?.onFollowFailed(anchor)
    }

    /**
     * Built in the constructor before inflation so the RecyclerView below can be wired to it; its
     * init also adds the header view.
     */
    private var adapter: AnchorAdapter
    /**
     * Own copy of the last setData list, shrunk by removeFollowed and used by updateAdapterData to
     * refill the adapter.
     */
    private var anchors: ArrayList<UserInfo>
    private var followListener: FollowButton.FollowListener? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        adapter = AnchorAdapter(context)
        anchors = ArrayList()
        LayoutInflater.from(context).inflate(R.layout.view_recommend_anchor, this, true)
        // Skips RecyclerView setup in the layout editor preview.
        if (!isInEditMode) {
            findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                setHasFixedSize(true)
                layoutManager = GridLayoutManager(context, 3)
                adapter = this@MagicRecommendAnchorView.adapter
            }
        }
    }

    /**
     * Matches on UserInfo.name, so only the first cell whose name equals the anchor is removed; a
     * null or unknown anchor removes nothing but still triggers a full refresh.
     */
    private fun removeFollowed(anchor: String?) {
        for (v in adapter.data.withIndex()) {
            val item = v.value
            val index = v.index
            if (item.name == anchor) {
                if (anchors.contains(item)) anchors.remove(item)
                adapter.remove(index)
                MagicLogger.d("删除已关注  列表剩余数据${adapter.data.size}条  总数据剩余${anchors.size}条")
                // The adapter's list was just modified, so iteration must stop here
                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Reached from the header's next button, which is given this view as its click listener.
     */
    override fun onClick(v: View?) {
        updateAdapterData()
    }

    fun setOnFollowListener(l: FollowButton.FollowListener) {
        followListener = l
    }

    fun setOnItemClickListener(l: BaseQuickAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(l)
    }

    /**
     * Re-submits a fresh copy of anchors, so the adapter never holds the anchors list itself; an
     * empty list is sent as null.
     */
    private fun updateAdapterData() {
        if (anchors.isEmpty()) {
            adapter.setNewData(null)
            return
        }
        adapter.setNewData(anchors.toList())
    }

    /**
     * Null or empty input empties both lists and hides the view with GONE; otherwise the view
     * becomes visible.
     */
    fun setData(list: ArrayList<UserInfo>?) {
        anchors.clear()
        if (null != list) anchors.addAll(list)
        adapter.setNewData(list)
        visibility = if (list != null && list.isNotEmpty()) View.VISIBLE else View.GONE
    }

    inner class AnchorAdapter(context: Context?) :
        BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_recommend_user_list, null) {

        init {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            addHeaderView(MagicRecommendTopView(context).apply {
                setTitle("推荐主播")
                setOnNextListener(this@MagicRecommendAnchorView)
            })
        }

        /**
         * The base count includes the header row, so capping at 7 leaves at most six anchors, two
         * full rows of three; a list of 4 anchors gives 5 and is not capped.
         */
        override fun getItemCount(): Int {
            return if (super.getItemCount() > 7) {
                7
            } else {
                super.getItemCount()
            }
        }

        /**
         * All bindings tolerate a null holder or item; the follow button is given the anchor's
         * name, which later comes back through the follow callbacks.
         */
        override fun convert(helper: BaseViewHolder?, item: UserInfo?) {
            helper?.getView<ImageView>(R.id.iv_head_portrait)?.let {
                ImageLoader3.loadAvatarRgb565(it, item?.logourl)
            }
            helper?.getView<TextView>(R.id.tv_nick_name)?.let {
                it.text = item?.nickname
            }
            helper?.getView<TextView>(R.id.tv_fans)?.let {
                it.text = String.format("粉丝：%s", item?.fans_count)
            }
            helper?.getView<FollowButton>(R.id.follow_button)?.let {
                it.setName(item?.name)
                it.setOnFollowListener(this@MagicRecommendAnchorView)
            }
        }
    }
}
