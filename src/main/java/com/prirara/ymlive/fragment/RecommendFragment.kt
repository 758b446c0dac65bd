/*
 * Shows an anchor list and a recommended video list, loaded by two chained network requests and
 * reloaded by pull to refresh. loadData stores the user response in userList and then the video
 * response in recommendVideos. The observer reads both fields to fill the two views, toggle the
 * empty view and end the refresh indicator. Tapping an anchor opens its personal information
 * screen by name, and tapping a video opens it live. When a follow leaves the anchor section
 * empty, that section is hidden.
 */
package com.prirara.ymlive.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RecordListBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.RecommendVideoListInfo
import com.prirara.networklibrary.response.UserListInfo
import com.prirara.uilibrary.view.EmptyView
import com.prirara.uilibrary.view.FollowButton
import com.prirara.uilibrary.view.MagicRecommendAnchorView
import com.prirara.uilibrary.view.MagicRecommendLiveView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import io.reactivex.disposables.Disposable

class RecommendFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, FollowButton.FollowListener {

    /**
     * Holds the results of the latest successful requests. If the user request succeeds and the
     * video request then fails, userList is new while recommendVideos keeps its earlier value.
     */
    private var userList: UserListInfo? = null
    private var recommendVideos: RecommendVideoListInfo? = null

    /**
     * Both requests ask for 100 records starting at 0. The video request starts only after the
     * user response, so both fields are set by the time onSuccess runs. If the user request fails,
     * the video request never starts and onFailure runs.
     */
    private fun loadData() {
        ApiService
            .getUserList(
                mApplicationContext, RecordListBuilder(mApplicationContext)
                    .apply { setStart("0"); setCount("100") }.params
            )
            .doOnNext { response ->
                userList = response.data
            }
            // Recommended videos are requested once the anchor list has arrived
            .flatMap {
                // The user response is dropped from the stream here and is kept only in the
                // userList field written just above.
                ApiService.getRecommendVideoList(
                    mApplicationContext,
                    RecordListBuilder(mApplicationContext).apply { setStart("0"); setCount("100") }.params
                )
            }
            .doOnNext { response ->
                recommendVideos = response.data
            }
            .subscribe(object : BaseObserver<BaseResponse<RecommendVideoListInfo>>(mApplicationContext) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Each load creates a new subscription, and each one is passed to
                    // addDisposable.
                    addDisposable(d)
                }

                // The argument t is not read because the data comes from the two fields. The empty
                // view appears only when both lists are null or empty; for example, 0 anchors and
                // 5 videos hides it.
                override fun onSuccess(t: BaseResponse<RecommendVideoListInfo>) {
                    if (
                        (userList?.list == null || userList?.list.isNullOrEmpty())
                        && (recommendVideos?.videos == null || recommendVideos?.videos.isNullOrEmpty())
                    ) {
                        // view is null if the response arrives after the view is gone, and the
                        // safe calls then skip these updates.
                        view?.findViewById<EmptyView>(R.id.empty_view)?.let {
                            it.setStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        view?.findViewById<EmptyView>(R.id.empty_view)?.visibility = View.GONE
                    }

                    // Null or empty lists are passed as they are, and each view handles them
                    // itself.
                    view?.findViewById<MagicRecommendAnchorView>(R.id.magic_recommend_anchor_view)?.setData(
                        userList?.list
                    )
                    view?.findViewById<MagicRecommendLiveView>(R.id.magic_recommend_live_view)?.setData(
                        recommendVideos?.videos
                    )

                    // Passing true marks the pull-to-refresh as succeeded and ends its indicator.
                    view!!.findViewById<XRefreshView>(R.id.refresh_view)
                        .finishRefresh(true)
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()

                    // The refresh ends as failed, and the empty view then shows the error.
                    view!!.findViewById<XRefreshView>(R.id.refresh_view)
                        .finishRefresh(false)
                    view?.findViewById<EmptyView>(R.id.empty_view)?.visibility = View.VISIBLE
                    view?.findViewById<EmptyView>(R.id.empty_view)?.setError(e)
                }
            })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_recommend, container, false)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Both views share this listener, so the adapter's type tells which list was tapped.
        if (adapter is MagicRecommendAnchorView.AnchorAdapter) {
            adapter.getItem(position)?.let { // UserInfo
                // An anchor with no name is ignored because the detail screen is opened by name.
                it.name?.let {
                    MagicPersonalInformationActivity.start(activity as Activity, it)
                }
            }
        } else if (adapter is MagicRecommendLiveView.LiveAdapter) {
            adapter.getItem(position)?.let { // VideoInfo
                // The host activity is cast to MagicBaseActivity to open the video.
                LiveNavigator.openVideoLive(activity as MagicBaseActivity, it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MagicRecommendAnchorView>(R.id.magic_recommend_anchor_view)
            ?.setOnItemClickListener(this)
        view.findViewById<MagicRecommendAnchorView>(R.id.magic_recommend_anchor_view)
            ?.setOnFollowListener(this)
        view.findViewById<MagicRecommendLiveView>(R.id.magic_recommend_live_view)
            ?.setOnItemClickListener(this)

        // The first load starts as soon as the view exists. Each refresh reruns the same
        // two-request chain.
        loadData()

        view.findViewById<XRefreshView>(R.id.refresh_view).setOnRefreshListener {
            loadData()
        }
    }

    /**
     * No UI change happens when a follow starts; only onFollowed reacts.
     */
    override fun onFollowStarted(name: String?) {

    }

    override fun onFollowed(name: String?) {
        // If the anchor view reports itself empty after a follow, it is hidden. The empty view
        // with no-data status is shown only when the live view is already GONE too.
        view?.findViewById<MagicRecommendAnchorView>(R.id.magic_recommend_anchor_view)?.let {
            if (it.isEmpty()) {
                it.visibility = View.GONE

                view?.findViewById<MagicRecommendLiveView>(R.id.magic_recommend_live_view)
                    ?.let { recommendLiveView ->
                        if (recommendLiveView.visibility == View.GONE) {
                            view?.findViewById<EmptyView>(R.id.empty_view)
                                ?.setStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
                            view?.findViewById<EmptyView>(R.id.empty_view)?.visibility = View.VISIBLE
                        }
                    }
            }
        }
    }

    override fun onFollowFailed(name: String?) {

    }

    override fun onUnfollowed(name: String?) {

    }

}
