/*
 * A placeholder view that fills itself from view_empty and shows one of three things: a loading
 * block (rl_loading), a status block (rl_status) with an icon and a message, or neither. Callers
 * choose the content in one of two ways: setStatus takes a fixed EmptyStatus value, and setError
 * takes a caught Throwable. Both setters return the view, so calls can be chained. Both go through
 * getCachedView to switch the two blocks, and each child is looked up only once and then kept in
 * an id-to-view map.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.R
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class EmptyView : RelativeLayout {

    // 提供View的缓存存储
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inflated into this view with this view as parent as soon as the superclass constructor
     * returns, so the children exist before any setter runs.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
    /**
     * Found once on the inflated layout. setStatus writes through these fields, while setError
     * reaches the same ids through getCachedView.
     */
    private var iconView: ImageView? = rootView.findViewById(R.id.iv_empty)
    private var messageView: TextView? = rootView.findViewById(R.id.tv_empty)

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Some values render the same way: STATUS_NO_HOT matches STATUS_NO_DATA, and
     * STATUS_NETWORK_ERROR matches STATUS_NO_NET_CONNECT.
     */
    enum class EmptyStatus {
        STATUS_NETWORK_ERROR,
        STATUS_SERVER_ERROR,
        STATUS_LOADING,
        STATUS_NO_NET_CONNECT,
        STATUS_NO_DATA,
        STATUS_NO_FOLLOW_LIVING_DATA,
        STATUS_NO_GUARD_ME,
        STATUS_NO_MY_GUARD,
        STATUS_NO_SEARCH_DATA,
        STATUS_NO_HOT,
        STATUS_NO_FOLLOW,
        STATUS_NONE
    }

    /**
     * 根据状态切换加载中、提示图片和提示文字的显示。
     */
    fun setStatus(status: EmptyStatus): EmptyView {
        // Every content status shows rl_status and hides rl_loading, then sets the icon and text.
        // The casts require both ids to be RelativeLayouts in view_empty; otherwise they throw.
        // setStatus never changes the visibility of the icon or the text.
        when (status) {
            // Only the two blocks change, and the icon and message are left as they were.
            EmptyStatus.STATUS_LOADING -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.GONE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.VISIBLE
            }

            EmptyStatus.STATUS_NO_DATA -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_data)
                messageView?.text = "尴尬了，还没有内容"
            }

            EmptyStatus.STATUS_NO_FOLLOW_LIVING_DATA -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_follow_living_data)
                // The format joins the two phrases with a newline, which gives a two-line message.
                messageView?.text = String.format("%s\n%s", "您关注的主播还没开播", "看看推荐直播撒～")
            }

            EmptyStatus.STATUS_NO_GUARD_ME -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_guard)
                messageView?.text = "还没有人守护您哟～"
            }

            EmptyStatus.STATUS_NO_MY_GUARD -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_guard)
                messageView?.text = String.format("%s\n%s", "您还没成为任何主播的守护", "快去守护您最爱的主播吧～")
            }

            EmptyStatus.STATUS_NO_SEARCH_DATA -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_search_data)
                messageView?.text = "没有搜到相关内容，换个关键词试试～"
            }

            EmptyStatus.STATUS_NO_FOLLOW -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_follow)
                messageView?.text = String.format("%s\n%s", "还没有关注主播", "关注好友发现更多精彩")
            }

            EmptyStatus.STATUS_NO_HOT -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_data)
                messageView?.text = "尴尬了，还没有内容"
            }

            EmptyStatus.STATUS_NO_NET_CONNECT -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_network)
                messageView?.text = String.format("%s\n%s", "亲，你的网络不太好", "刷新试试看哦")
            }

            EmptyStatus.STATUS_NETWORK_ERROR -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_no_network)
                messageView?.text = String.format("%s\n%s", "亲，你的网络不太好", "刷新试试看哦")
            }

            EmptyStatus.STATUS_SERVER_ERROR -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
                iconView?.setImageResource(R.mipmap.icon_server_error)
                messageView?.text = "服务器开小差了，稍后再试吧"
            }

            // Hides both blocks, which leaves the view blank.
            EmptyStatus.STATUS_NONE -> {
                (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.GONE
                (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE
            }

            else -> {
            }
        }
        // Returning this lets the call be chained after construction or after another setter.
        return this
    }


    /**
     * 根据异常类型显示对应的提示图片和文字。
     */
    fun setError(error: Throwable): EmptyView {
        (getCachedView(R.id.rl_status) as RelativeLayout).visibility = View.VISIBLE
        (getCachedView(R.id.rl_loading) as RelativeLayout).visibility = View.GONE

        // Unlike setStatus, this method makes the icon and text visible explicitly.
        val view = getCachedView(R.id.iv_empty) as ImageView
        view.visibility = View.VISIBLE
        val text = getCachedView(R.id.tv_empty) as TextView
        text.visibility = View.VISIBLE

        // Branches are tried in order, and the first matching type wins. Any subclass of
        // IllegalStateException is reported as a server fault, and types not listed fall to else.
        // For example, a SocketTimeoutException gets the network icon and the timeout text.
        when (error) {
            is HttpException -> {
                view.setImageResource(R.mipmap.icon_no_network)
                text.text = "网络异常"
            }
            is IllegalStateException -> {
                view.setImageResource(R.mipmap.icon_server_error)
                text.text = "服务器异常"
            }
            is SocketTimeoutException -> {
                view.setImageResource(R.mipmap.icon_no_network)
                text.text = "网络连接超时"
            }
            is UnknownHostException, is ConnectException -> {
                view.setImageResource(R.mipmap.icon_no_network)
                text.text = "网络连接错误"
            }
            else -> {
                view.setImageResource(R.mipmap.icon_server_error)
                // Shows the exception's own message. A null message leaves the text empty.
                text.text = error.message
            }
        }

        return this
    }

    /**
     * The map is created on first use. A hit returns the stored view. A miss calls findViewById
     * and stores the result, but a stored null reads back as a miss, so an id that is absent from
     * the layout is searched again on every call.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var viewT: View? = viewCache!![viewId]
        if (viewT == null) {
            viewT = findViewById(viewId)
            viewCache!![viewId] = viewT
        }
        return viewT
    }

}
