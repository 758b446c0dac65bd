/*
 * Shows a two-column, paged list of one user's images and lets that user upload a video from the
 * same screen. onCreate reads the user name from the arguments, onViewCreated builds the adapter
 * and a BaseListView controller that sends refresh, load-more and item clicks back here, and
 * onResume starts a refresh. List requests share compositeDisposable, and each new request clears
 * it first. Uploading runs button, real-name status check, permission grant, video picker with
 * request code 188, onActivityResult, then upload. upload fetches the OSS config and an STS token,
 * builds an OSSClient and opens an UploadDialog whose callbacks report the result.
 */
package com.prirara.ymlive.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.OSSUploadConfigInfo
import com.prirara.networklibrary.response.UserImageInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.helper.PictureSelectorHelper
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicPlayPersonalImageActivity
import com.prirara.ymlive.adapter.data.UserImageListAdapter
import com.prirara.ymlive.view.UploadDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.magic_personal_information_image_of_life_fragment.*

class MagicPersonalInformationImageOfLifeFragment : BaseFragment(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, View.OnClickListener,
    OnRequestPermissionsListener, UploadDialog.UploadListener {

    /**
     * 用户名
     */
    private var mName: String? = null

    // Created in onViewCreated and null before then, so the ?. calls in the refresh and load-more
    // callbacks do nothing until the view exists.
    private var mMagicListViewController: BaseListView<UserImageInfo>? = null

    /**
     * 适配器
     */
    private var mPersonalInformationImageListAdapter: UserImageListAdapter? = null

    /**
     * 上传配置信息
     */
    private var mOSSUploadConfigInfo: OSSUploadConfigInfo? = null

    /**
     * 视频上传对话框
     */
    private var mMagicVideoUploadDialog: UploadDialog? = null

    // Holds only the list-page requests. Each refresh or load-more clears it, so a request still
    // in flight is disposed and its results are dropped; for example, starting a load-more during
    // a refresh cancels the refresh.
    private val compositeDisposable = CompositeDisposable()

    companion object {
        // Bundle key for the user name, shared by newInstance and onCreate.
        private const val ARG_NAME = "ARG_NAME"

        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         *
         * @return A new instance of fragment MagicPersonalInformationImageOfLifeFragment.
         */
        @JvmStatic
        fun newInstance(name: String?): MagicPersonalInformationImageOfLifeFragment {
            val fragment =
                MagicPersonalInformationImageOfLifeFragment()
            val bundle = Bundle()
            // The name may be null. Keeping it in the arguments rather than a field lets the
            // framework restore it when it recreates the fragment.
            bundle.putString(ARG_NAME, name)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Always asks for the first page (start 0, count 10) and replaces the list through
    // setRefreshData. A reply with isSuccess false shows a server error instead of changing the
    // data.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        compositeDisposable.clear()
        val observable =
            ApiService.getUserImageList(mApplicationContext,
                RequestParamBuilder(mApplicationContext).run {
                    applySessionId()
                    setName(mName)
                    setStart("0")
                    setCount(10.toString())
                    params
                })
        observable.subscribeBy(
            onError = {
                it.printStackTrace()
                mMagicListViewController?.showError(it)
            },
            onComplete = MagicPersonalInformationImageOfLifeFragmentOnRefreshClosure2,
            onNext = {
                if (it.isSuccess) {
                    mMagicListViewController?.setRefreshData(it.data?.images)
                } else {
                    mMagicListViewController?.showServerError()
                }
            },
        ).addTo(compositeDisposable)
    }

    // The start offset comes from getDataCount on the adapter, so if it reports 20 items the next
    // request asks for start 20 and count 10. A failed reply only ends the load-more state and
    // shows no error.
    override fun onLoadMoreRequested() {
        compositeDisposable.clear()
        val observable =
            ApiService.getUserImageList(mApplicationContext,
                RequestParamBuilder(mApplicationContext).run {
                    applySessionId()
                    setName(mName)
                    setStart(getDataCount(mPersonalInformationImageListAdapter))
                    setCount(10.toString())
                    params
                })
        observable.subscribeBy(
            onError = {
                it.printStackTrace()
                mMagicListViewController?.onLoadError(it)
            },
            onComplete = MagicPersonalInformationImageOfLifeFragmentOnLoadMoreRequestedClosure2,
            onNext = {
                if (it.isSuccess) {
                    mMagicListViewController?.appendData(it.data?.images)
                } else {
                    mMagicListViewController?.finishLoadMore()
                }
            }).addTo(compositeDisposable)
    }

    // Looks up the tapped item through the controller and ignores a null item. The host activity
    // must be a MagicBaseActivity, or the cast throws.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = mMagicListViewController?.getItem(position)
        if (null != info) {
            MagicPlayPersonalImageActivity.start(activity as MagicBaseActivity,
                info)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // This button only gets this fragment as its listener when the viewed profile belongs
            // to the logged-in user.
            btn_upload_image -> {
                checkRealNameAuthenticationStatus()
            }
        }
    }

    /**
     * @brief 检查实名认证的状态
     */
    private fun checkRealNameAuthenticationStatus() {
        // The spinner shown here is dismissed on error or on completion. onNext is passed to a
        // separate closure object that receives this fragment.
        mLoading?.show()
        val observable =
            ApiService.getRealNameAuthenticationStatusInfo(mApplicationContext,
                RequestParamBuilder(mApplicationContext).run {
                    applySessionId()
                    params
                })
        observable.subscribeBy(onError = {
            it.printStackTrace()
            mLoading?.dismiss()
        }, onComplete = {
            mLoading?.dismiss()
        }, onNext = MagicPersonalInformationImageOfLifeFragmentCheckRealNameAuthenticationStatusClosure(this))
    }

    override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
        // Request code 188 must match the check in onActivityResult.
        PictureSelectorHelper.selectVideo(this, 188)
    }

    // A denied permission is ignored with no message.
    override fun onPermissionsNoAuthorization(
        requestCode: Int, lacksPermissions: ArrayList<String>,
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks return here, so upload only runs for a real selection.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (188 == requestCode) {
            // 视频选择
            val path = PictureSelectorHelper.getSelectedPaths(data).first()
            upload(path)
        }
    }

    // Chains four steps: fetch the OSS config, fetch an STS token, turn it into a credential
    // provider, then build an OSSClient and open the upload dialog on the main thread.
    private fun upload(videoPath: String) {
        MagicLogger.d("uploadimage videoPath = $videoPath")
        mLoading?.show()
        val observable =
            ApiService
                .getOSSUploadConfig(mApplicationContext,
                    RequestParamBuilder(mApplicationContext).run {
                        applySessionId()
                        params
                    })
                .doOnNext {
                    // The config is stored only when the reply succeeds with data. On failure the
                    // chain still goes on to the token request, and mOSSUploadConfigInfo keeps its
                    // previous value.
                    if (it.isSuccess) {
                        it.data?.also {
                            mOSSUploadConfigInfo = it
                        }
                        MagicLogger.d("uploadimage 获取上传配置获取成功")
                    } else {
                        MagicLogger.d("uploadimage 获取上传配置获取失败")
                    }
                }
                .flatMap {
                    // The token is requested only after the config reply arrives, so the endpoint
                    // read below is already set.
                    ApiService
                        .getSTSToken2(mApplicationContext,
                            RequestParamBuilder(mApplicationContext).run {
                                applySessionId()
                                params
                            })
                }
                .doOnNext(StsTokenResultLogger())
                .subscribeOn(Schedulers.io())
                .map(StsTokenToCredentialMapper())
                .map { ossFederationCredentialProvider ->
                    val conf = ClientConfiguration.getDefaultConf()
                    // Turns off the SDK's automatic retries, so one failed request is reported at
                    // once.
                    conf.maxErrorRetry = 0
                    val endpoint = mOSSUploadConfigInfo?.aliyun_endpoint ?: ""
                    val oldEndpoint = if (!endpoint.startsWith("http")) {
                        "http://$endpoint"
                    } else {
                        endpoint
                    }
                    OSSClient(activity, oldEndpoint, ossFederationCredentialProvider, conf)
                }
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
            onError = {
                it.printStackTrace()
                mLoading?.dismiss()
            },
            onComplete = {
                mLoading?.dismiss()
            },
            onNext = { oss ->
                mMagicVideoUploadDialog = UploadDialog.Builder(activity as Activity).run {
                    withFilePath(videoPath)
                    withOssClient(oss)
                    withConfigInfo(mOSSUploadConfigInfo)
                    withListener(this@MagicPersonalInformationImageOfLifeFragment)
                    create()
                }
                mMagicVideoUploadDialog?.show()
            })
            .also {
                // Tracked through addDisposable rather than compositeDisposable, so a list refresh
                // that clears compositeDisposable does not cancel the upload setup.
                addDisposable(it)
            }
    }

    override fun onUploadSuccess() {
        // The title says the upload succeeded and is awaiting review. Pressing the left button
        // reloads the list from the first page.
        BasicDialog.Builder(activity as Activity).run {
            setTitle("上传成功，等待审核。")
            setLeftListener { _, _ ->
                mMagicListViewController?.refreshData()
            }
            build()
        }.show()
    }

    override fun onUploadCancel() {
        // The toast says the upload was cancelled.
        ToastUtils.showToast(mApplicationContext, "上传已取消")
    }

    override fun onUploadFailure() {
        // The title asks the user to retry later. No button listener is set, so the list is not
        // refreshed.
        BasicDialog.Builder(activity as Activity).run {
            setTitle("上传失败，请稍后重试。")
            build()
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.magic_personal_information_image_of_life_fragment,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo = mLoginCache?.getUserInfo()
        // The upload button is shown and wired only when the logged-in user's name equals the name
        // this fragment was created with.
        if (userInfo?.name == mName) {
            btn_upload_image?.visibility = View.VISIBLE
            btn_upload_image?.setOnClickListener(this)
        }

        // The adapter must exist before the controller, because getAdapter returns this field.
        mPersonalInformationImageListAdapter = UserImageListAdapter().also {
            it.setOnItemClickListener(this)
        }

        // Supplies the views from the inflated layout, a two-column grid, and this fragment as
        // both item-click and refresh listener.
        mMagicListViewController =
            object : BaseListView<UserImageInfo>(mApplicationContext) {
                override fun getRefreshView(): XRefreshView {
                    return swipe_refresh_layout
                }

                override fun getRecyclerView(): XRecyclerView {
                    return recycler_view
                }

                override fun getAdapter(): UserImageListAdapter? {
                    return mPersonalInformationImageListAdapter
                }

                override fun getItemClickListener(): MagicPersonalInformationImageOfLifeFragment {
                    return this@MagicPersonalInformationImageOfLifeFragment
                }

                override fun getRefreshListener(): MagicPersonalInformationImageOfLifeFragment {
                    return this@MagicPersonalInformationImageOfLifeFragment
                }

                override fun getSpanCount(): Int {
                    return 2
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Runs before onViewCreated, so mName is set before the ownership check and the first
            // request.
            mName = getString(ARG_NAME)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, including when the user returns from the image
        // player.
        mMagicListViewController?.refreshData()
    }

    override fun onDestroyView() {
        // Disposes list requests when the view goes away, because their callbacks touch the
        // view-bound controller.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the upload dialog when the fragment itself is destroyed, not when only its view
        // is.
        mMagicVideoUploadDialog?.release()
        super.onDestroy()
    }
}
