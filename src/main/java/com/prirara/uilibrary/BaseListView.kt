/*
 * Base for list screens that pair a pull-to-refresh view with a RecyclerView driven by a
 * BaseQuickAdapter, using one shared EmptyView as the adapter's empty state. Construction wires
 * both views through the getters. Subclasses then pass the first page to setRefreshData and later
 * pages to appendData, and call the show or error methods when a load fails. A page of exactly 10
 * items counts as full, and every state change rewrites the empty view's status.
 */
package com.prirara.uilibrary

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.uilibrary.listener.RefreshableView
import com.prirara.uilibrary.view.EmptyView
import com.prirara.uilibrary.view.LoadMoreFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Desc 列表view基类
 */
abstract class BaseListView<T>(
    context: Context
) : RefreshableView<T> {

    private val emptyView = EmptyView(context)

    /**
     * Runs from the base constructor, so every getter it reaches, abstract or open, is called
     * before any subclass property initializer has run.
     */
    init {
        initView()
    }

    abstract fun getRefreshListener(): OnRefreshListener?

    abstract fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener

    abstract fun getSpanCount(): Int

    open fun isGridLayout(): Boolean = false

    fun getItem(position: Int): T? = getAdapter()?.getItem(position)

    open fun getEmptyStatus() = EmptyView.EmptyStatus.STATUS_NO_DATA

    open fun isEmptyClickable() = false

    open fun isErrorClickable() = false

    open fun showServerError() {
        emptyView.visibility = View.VISIBLE
        emptyView.setStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
        // The click listener is attached only when errors are clickable, and a tap reloads through
        // refreshData. finishRefresh(false) reports the refresh as failed.
        if (isErrorClickable()) emptyView.setOnClickListener { refreshData() }
        getRefreshView()?.finishRefresh(false)
    }

    open fun showError(throwable: Throwable) {
        emptyView.visibility = View.VISIBLE
        emptyView.setError(throwable)
        if (isErrorClickable()) emptyView.setOnClickListener { refreshData() }
        getRefreshView()?.finishRefresh(false)
    }

    fun refreshData() {
        emptyView.visibility = View.VISIBLE
        emptyView.setStatus(EmptyView.EmptyStatus.STATUS_LOADING)
        // Calls the listener registered in refreshView directly, so a tap on the empty view
        // reloads without a pull gesture.
        getRefreshListener()?.onRefresh(getRefreshView() as RefreshLayout)
    }

    override fun setRefreshData(data: List<T>?, isClearAll: Boolean) {

        // Only a non-empty page switches load-more and refresh on; an empty page leaves their
        // earlier state as it was.
        if (!data.isNullOrEmpty()) {
            getRefreshView()?.let {
                it.setEnableLoadMore(true)
                it.setEnableRefresh(true)
            }
        }

        // true with data: clear the list in place and put the new data in; otherwise set a new list
        if (isClearAll && !data.isNullOrEmpty()) {
            getAdapter()?.replaceData(data as Collection<T>)
        } else {
            getAdapter()?.setNewData(data)
        }

        // Exactly 10 items counts as a full page. For example, 10 installs the footer and the
        // load-more listener, 7 installs nothing, and null or 0 shows the empty status.
        when (data?.size) {
            0, null -> {
                emptyView.visibility = View.VISIBLE
                emptyView.setStatus(getEmptyStatus())
                if (isEmptyClickable()) emptyView.setOnClickListener { refreshData() }
            }

            10 -> {
                getAdapter()?.setLoadMoreView(LoadMoreFooter())
                getAdapter()?.setOnLoadMoreListener(getItemClickListener(), getRecyclerView())
            }
        }

        getRefreshView()?.finishRefresh(true)
    }

    open fun appendData(data: List<T>?) {

        data?.let { getAdapter()?.addData(it as Collection<T>) }

        // Same page rule as setRefreshData: 10 items means more may follow, while 7, 0 or null
        // marks the end so the footer stops requesting.
        when (data?.size) {
            10 -> getAdapter()?.loadMoreComplete()
            else -> getAdapter()?.loadMoreEnd()
        }
    }

    fun clearData() {
        // No click listener is set here, so one attached earlier stays on the empty view.
        getAdapter()?.setNewData(null as List<T>?)
        emptyView.visibility = View.VISIBLE
        emptyView.setStatus(getEmptyStatus())
    }

    open fun finishLoadMore() {
        // This and onLoadError both mark the load-more attempt as failed in the footer.
        getAdapter()?.loadMoreFail()
    }

    open fun onLoadError(throwable: Throwable) {
        getAdapter()?.loadMoreFail()
    }

    fun getData(): List<T>? = getAdapter()?.data

    fun initView() {
        refreshView()
        recyclerView()
    }

    private fun refreshView() {
        emptyView.setStatus(getEmptyStatus())
        getRefreshView()?.setOnRefreshListener(getRefreshListener())
    }

    private fun recyclerView() {
        getRecyclerView()?.run {

            setHasFixedSize(true)
            // Grid mode builds a vertical grid with reverseLayout on, so items start from the
            // bottom; otherwise a default top-down grid is used. Both use getSpanCount columns.
            layoutManager = if (isGridLayout())
                GridLayoutManager(context, getSpanCount(), RecyclerView.VERTICAL, true)
            else GridLayoutManager(context, getSpanCount())

            val adapter = this@BaseListView.getAdapter()
            // Giving the adapter the empty view lets it show EmptyView whenever the list has no
            // items.
            adapter?.setEmptyView(emptyView)
            setAdapter(adapter)
        }
    }
}
