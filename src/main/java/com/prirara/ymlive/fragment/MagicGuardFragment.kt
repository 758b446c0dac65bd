/*
 * Shows a paged list of guard relationships in one of two modes picked by the GuardType argument:
 * guards the signed-in user holds (MY_GUARD) or guards held on the user as anchor (GUARD_ME).
 * onCreate reads the mode and builds the adapter, then onViewCreated wraps the layout's refresh
 * view, recycler view and that adapter in a BaseListView helper and asks it to refresh. The helper
 * is given this fragment as its refresh and load-more listener, and onRefresh and
 * onLoadMoreRequested fetch pages of 10 rows and pass the results back to it. Row taps open a
 * profile, the renew button sends a payment request, and every subscription goes through
 * addDisposable.
 */
package com.prirara.ymlive.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.GuardianBuilder
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.GuardInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.EmptyView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicGuardActivity
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.prirara.ymlive.adapter.data.GuardAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_magic_guard.*

class MagicGuardFragment : BaseFragment(),
        OnRefreshListener, OnItemClickListener, RequestLoadMoreListener,
        OnItemChildClickListener {


    // The mode decides which endpoint is called, whether the anchor name is sent, which empty
    // status is shown and how GuardAdapter is built.
    enum class GuardType {
        MY_GUARD, GUARD_ME
    }

    companion object {
        private const val ARG_GUARD_TYPE = "ARG_GUARD_TYPE"

        /**
         * The mode travels in the arguments Bundle as a Serializable, so the framework restores it
         * when the fragment is recreated and onCreate can read it back.
         */
        fun newInstance(guardType: GuardType): MagicGuardFragment {
            val args = Bundle()
            args.putSerializable(ARG_GUARD_TYPE, guardType)
            val fragment = MagicGuardFragment()
            fragment.arguments = args
            return fragment
        }

    }


    // Stays GUARD_ME when the fragment was created without arguments or without the ARG_GUARD_TYPE
    // key.
    private var guardType = GuardType.GUARD_ME

    // Assigned in onCreate, which runs before onViewCreated and any list callback, so those can
    // use it without a null check.
    private lateinit var adapter: GuardAdapter

    // Stays null until onViewCreated runs, so every ?. call made before that does nothing.
    private var listHelper: BaseListView<GuardInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window.statusBarColor exists only from API 21, hence the version check; the window may
        // be null if the fragment is not attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity?.getWindow()
            window?.statusBarColor = Color.TRANSPARENT
        }

        // The cast is to a nullable type, so a missing key gives null and the default mode is kept
        // instead of throwing.
        val type = arguments?.getSerializable(ARG_GUARD_TYPE) as GuardType?
        if (type != null) {
            guardType = type
        }

        // Inside apply, this is the adapter, so both listeners are registered on it, with the
        // fragment as the receiver.
        adapter = GuardAdapter(guardType).apply {
            run {
                setOnItemChildClickListener(this@MagicGuardFragment)
                setOnItemClickListener(this@MagicGuardFragment)
            }
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_magic_guard, container, false)
    }

    // Only the guard_renew child view is handled, and clicks on any other child id are ignored.
    // The row is looked up through the helper, so position indexes the helper's data.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.guard_renew -> {
                val info = listHelper?.getItem(position)
                if (info != null) {
                    payGuardian(info)
                }
            }
        }
    }


    // Assumes the host activity is a MagicBaseActivity and passes the guard's name as the profile
    // to open.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = listHelper?.getItem(position)
        if (info != null) {
            MagicPersonalInformationActivity.start(activity as MagicBaseActivity, info.name)
        }
    }


    // Both branches request 10 rows, the same size onRefresh uses. The start offset comes from
    // getDataCount(adapter) rather than a page counter, so it follows whatever the adapter holds
    // at that moment.
    override fun onLoadMoreRequested() {
        when (guardType) {
            GuardType.MY_GUARD -> {

                val builder = RequestParamBuilder(mApplicationContext)
                builder.applySessionId()
                builder.setStart(getDataCount(adapter))
                builder.setCount(10.toString())

                addDisposable(ApiService.getMyGuardList(mApplicationContext, builder.params)
                        .subscribeBy(
                                onNext = {
                                    if (it.isSuccess) {
                                        // it.data may be null, so appendData can receive a null
                                        // list.
                                        listHelper?.appendData(it.data?.list)
                                    } else {
                                        // A response that is not a success only ends the load-more
                                        // state, with no error message, unlike onError, which
                                        // passes the throwable to onLoadError.
                                        listHelper?.finishLoadMore()
                                    }
                                }, onError = {
                            it.printStackTrace()
                            listHelper?.onLoadError(it)
                        }, onComplete = {

                        }
                        ))


            }
            // Same request as MY_GUARD but sent to getGuardList with the anchor name from the
            // login cache, which is null if no user info is cached.
            GuardType.GUARD_ME -> {
                val builder = RequestParamBuilder(mApplicationContext)
                builder.applySessionId()
                builder.setAnchorName(mLoginCache?.userInfo?.name)

                builder.setStart(getDataCount(adapter))
                builder.setCount(10.toString())

                addDisposable(ApiService.getGuardList(mApplicationContext, builder.params)
                        .subscribeBy(
                                onNext = {
                                    if (it.isSuccess) {
                                        listHelper?.appendData(it.data?.list)
                                    } else {
                                        listHelper?.finishLoadMore()
                                    }
                                }, onError = {
                            it.printStackTrace()
                            listHelper?.onLoadError(it)
                        }, onComplete = {})
                )

            }
        }

    }


    // A refresh always restarts at offset "0" and replaces the list rather than appending to it.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (guardType) {
            GuardType.MY_GUARD -> {

                val builder = RequestParamBuilder(mApplicationContext)
                builder.applySessionId()
                builder.setStart("0");
                builder.setCount(10.toString())

                addDisposable(ApiService.getMyGuardList(mApplicationContext, builder.params)
                        .subscribeBy(
                                onNext = {
                                    if (it.isSuccess) {
                                        (activity as MagicGuardActivity).setGuardCount(guardType, it.data?.total)
                                        // The host must be a MagicGuardActivity. The total is
                                        // reported to it before the first page is shown, so its
                                        // count for this mode matches the server.
                                        listHelper?.setRefreshData(it.data?.list)
                                    } else {
                                        // A failed response shows a server error, while an
                                        // exception in onError is passed to showError.
                                        listHelper?.showServerError()
                                    }
                                }, onError = {
                            it.printStackTrace()
                            listHelper?.showError(it)
                        }, onComplete = {

                        }
                        ))


            }
            // Mirrors the MY_GUARD branch, adding the anchor name and calling getGuardList.
            GuardType.GUARD_ME -> {
                val builder = RequestParamBuilder(mApplicationContext)
                builder.applySessionId()
                builder.setAnchorName(mLoginCache?.userInfo?.name)

                builder.setStart("0")
                builder.setCount(10.toString())

                addDisposable(ApiService.getGuardList(mApplicationContext, builder.params)
                        .subscribeBy(
                                onNext = {
                                    if (it.isSuccess) {
                                        (activity as MagicGuardActivity).setGuardCount(guardType, it.data?.total)
                                        listHelper?.setRefreshData(it.data?.list)
                                    } else {
                                        listHelper?.showServerError()
                                    }
                                }, onError = {
                            it.printStackTrace()

                            listHelper?.showError(it)
                        }, onComplete = {})

                )

            }
        }
    }

    // The helper is built here rather than in onCreate because swipe_refresh_layout and
    // recycler_view resolve through the inflated view.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listHelper = object : BaseListView<GuardInfo>(mApplicationContext) {
            override fun getRefreshView(): XRefreshView {
                return swipe_refresh_layout
            }

            override fun getEmptyStatus(): EmptyView.EmptyStatus {
                // The empty-state message follows the mode, so each tab shows its own no-data
                // status.
                return when (guardType) {
                    GuardType.MY_GUARD -> EmptyView.EmptyStatus.STATUS_NO_MY_GUARD
                    GuardType.GUARD_ME -> EmptyView.EmptyStatus.STATUS_NO_GUARD_ME
                }
            }

            // The load-more listener is handed to the helper through this method, despite its
            // name.
            override fun getItemClickListener(): RequestLoadMoreListener = this@MagicGuardFragment

            override fun getRefreshListener(): OnRefreshListener? = this@MagicGuardFragment

            override fun getRecyclerView(): XRecyclerView {
                return recycler_view
            }

            override fun getAdapter(): GuardAdapter = this@MagicGuardFragment.adapter

            // One span means the list shows a single column.
            override fun getSpanCount(): Int {
                return 1
            }

        }

        // Starts the first load; the helper holds this fragment as its refresh listener.
        listHelper?.refreshData()
    }

    /** 续费 */
    private fun payGuardian(guardInfo: GuardInfo) {

        // The loading dialog shown here is dismissed in onComplete on success or in onError on
        // failure.
        mLoading?.show()

        val builder = GuardianBuilder(mApplicationContext)
        // Both the vid and the recipient are set from the guard's name, together with its
        // guardian_id.
        builder.setGuardianId(guardInfo.guardian_id)
        builder.setVid(guardInfo.name)
        builder.setToUser(guardInfo.name)


        addDisposable(WalletApi
                .payGuardian(mApplicationContext, builder.params)
                .subscribeBy(
                        onNext = {
                            if (it.isSuccess) {
                                // Success shows a fixed message, while a failed response shows the
                                // server's errorStr.
                                ToastUtils.showToast(mApplicationContext, "续费成功")
                            } else {
                                ToastUtils.showToast(mApplicationContext, it.errorStr)
                            }
                        }, onComplete = {
                    mLoading?.dismiss()
                }, onError = {
                    it.printStackTrace()
                    mLoading?.dismiss()
                    ToastUtils.showToast(mApplicationContext, "请求异常")

                }
                )
        )

    }


    // Only calls super, so this override adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
