/*
 * Runs the last step of registration, where the user picks an avatar and then submits the account.
 * The avatar path flows from the bottom dialog through the permission callbacks and the picture
 * selector into onActivityResult, which stores it in mUploadImageFilePath. The next button
 * requires that path, builds the registration request from the host activity's RegisterParams and,
 * on success, stores the user and session id before calling upload. upload then calls
 * enterHomePage, which chains three requests and always opens the main screen.
 */
package com.prirara.ymlive.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import app.config.AppConfigStore
import app.config.EntityConverter
import app.util.ActivityLauncher
import com.garnetro.permissionslibrary.a_2
import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.AndroidDeviceBuilder
import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.enums.AuthType
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.helper.PictureSelectorHelper
import com.prirara.uilibrary.view.BottomListDialog
import com.prirara.uilibrary.view.ItemView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.RegisterParams
import com.prirara.ymlive.activity.MagicMainActivity
import com.prirara.ymlive.activity.MagicRegisterInfoActivity
import com.valvivio.video.app.YZBApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

/**
 * Must be hosted by MagicRegisterInfoActivity, since several methods cast activity to it. The
 * fragment is its own click, dialog-item and permission listener.
 */
class MagicRegisterStepThreeFragment : BaseFragment(), View.OnClickListener,
    BottomListDialog.OnBottomListItemClickListener, OnRequestPermissionsListener {

    /**
     * Runs three requests one after another with flatMap, and each doOnNext caches data only when
     * isSuccess is true and data is non-null. An unsuccessful response does not stop the chain,
     * because the next request ignores the previous result. Only a thrown error reaches onFailure,
     * and both outcomes dismiss the loading dialog and open the main screen.
     */
    private fun enterHomePage() {
        ApiService.getUserInfo(
            mApplicationContext,
            RequestParamBuilder(
                mApplicationContext
            ).apply { applySessionId() }.params
        ).doOnNext {
            if (it.isSuccess) {
                it.data?.let { u ->
                    mLoginCache?.setUserInfo(u)

                    // All four bound flags are reset first so that flags from an earlier account
                    // do not remain, and only the types found in u.auth are set back to true. For
                    // example, an auth list holding PHONE and QQ leaves the phone and QQ flags
                    // true and the WeChat and Weibo flags false.
                    ItemView.setPhoneBound(mApplicationContext, false)
                    ItemView.setWechatBound(mApplicationContext, false)
                    ItemView.setWeiboBound(mApplicationContext, false)
                    ItemView.setQqBound(mApplicationContext, false)

                    // A null auth list leaves all four flags false.
                    u.auth?.forEach { auth ->
                        auth.authType.let {
                            when (it) {
                                AuthType.PHONE -> {
                                    ItemView.setPhoneBound(mApplicationContext, true)
                                }
                                AuthType.WECHAT -> {
                                    ItemView.setWechatBound(mApplicationContext, true)
                                }
                                AuthType.WEIBO -> {
                                    ItemView.setWeiboBound(mApplicationContext, true)
                                }
                                AuthType.QQ -> {
                                    ItemView.setQqBound(mApplicationContext, true)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    YZBApplication.setUser(EntityConverter.toUser(u))
                }
            }
        }.flatMap {
            // Uses the previous response only as a trigger, so the server config is requested even
            // when getUserInfo was not successful.
            return@flatMap ApiService.getAppServerConfig(
                mApplicationContext, AndroidDeviceBuilder(
                    mApplicationContext
                ).params
            )
        }.doOnNext {
            if (it.isSuccess) {
                it.data?.let { config ->
                    AppConfigStore.saveServerParams(mApplicationContext, config)
                }
            }
        }.flatMap {
            // This request also uses the session id, so it relies on setSessionId having run
            // during registration.
            return@flatMap ApiService.getPersonalInformationSettingConfigList(
                mApplicationContext, RequestParamBuilder(mApplicationContext).apply { applySessionId() }.params
            )
        }.doOnNext {
            if (it.isSuccess) {
                it.data?.let { list -> mLoginCache?.savePersonalInformationSettingConfigList(list) }
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            BaseObserver<BaseResponse<PersonalInformationSettingConfigListInfo>>(
                mApplicationContext
            ) {
            override fun onSuccess(response: BaseResponse<PersonalInformationSettingConfigListInfo>) {
                mLoading?.dismiss()
                MagicMainActivity.startActivity(activity as MagicRegisterInfoActivity)
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                mLoading?.dismiss()
                MagicMainActivity.startActivity(activity as MagicRegisterInfoActivity)
            }
        })

    }

    /**
     * Stays null until an image has been picked. The next button refuses to proceed while it is
     * null or empty, and upload dereferences it with !!.
     */
    private var mUploadImageFilePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register_step3, container, false)
    }

    /**
     * Reads the host activity's values on each call. Because of the cast, this throws if the
     * fragment is attached to any other activity type.
     */
    private fun getRegisterParams(): RegisterParams? {
        return (activity as MagicRegisterInfoActivity).getRegisterParams()
    }

    /**
     * Called only after registration succeeds. Both the error callback and the completion callback
     * go on to enterHomePage, so the user reaches the home page even if the avatar upload fails.
     */
    private fun upload() {
        val file = File(mUploadImageFilePath!!)
        mLoading?.show()
        val observable: io.reactivex.Observable<BaseResponse<Any>> =
            ApiService.uploadImage(mApplicationContext, file)
        // The positional arguments are onError and then onComplete, and the trailing lambda is
        // onNext, which only shows a toast for the result.
        observable.subscribeBy({ e ->
            e.printStackTrace()
            ToastUtils.showToast(mApplicationContext, "上传异常")
            enterHomePage()
            mLoading?.dismiss()

        }, {
            enterHomePage()
            mLoading?.dismiss()
        }) {
            if (it.isSuccess) {
                ToastUtils.showToast(mApplicationContext, "上传成功")
            } else {
                ToastUtils.showToast(mApplicationContext, "上传失败")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the earlier path and preview unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // 188 is the request code that onPermissionsAuthorized passes to
            // PictureSelectorHelper.
            188 -> {
                val results: List<String> = PictureSelectorHelper.getSelectedPaths(data)
                // An empty result list sets the path to null, so the next step will ask for an
                // image again.
                mUploadImageFilePath = results.firstOrNull()
                val ivBusinessCard = requireView().findViewById<ImageView>(R.id.iv_avatar)
                ImageLoader3.loadListPlaceholder(
                    ivBusinessCard,
                    mUploadImageFilePath
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btn_next_step).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ImageView>(R.id.iv_avatar)) {
            // The order of the items matters, because onItemClick treats position 0 as the first
            // entry and position 1 as the second.
            val builder = BottomListDialog.BottomListBuilder(
                activity as MagicRegisterInfoActivity
            )
            val items = ArrayList<String>()
            items.add("拍照")
            items.add("图册")
            builder.setItems(items)
            builder.setListener(this)
            builder.build().show()
        } else if (v == requireView().findViewById<AppCompatButton>(R.id.btn_next_step)) {
            if (mUploadImageFilePath.isNullOrEmpty()) {
                ToastUtils.showToast(context?.applicationContext, "请选择图片")
                return
            }
            mLoading?.show()
            // Both the application context and the builder's context throw if the fragment is not
            // attached.
            val applicationContext = context?.applicationContext ?: throw NullPointerException()
            val paramBuilder = RegisterByPhoneParamBuilder(
                context?.applicationContext ?: throw NullPointerException()
            )
            // Formats the number as "countryCode_phoneNumber". For example, 86 and 13800000000
            // become "86_13800000000". A null RegisterParams gives "null_null", because
            // String.format renders null as "null".
            paramBuilder.setPhoneNumber(
                String.format(
                    "%s_%s",
                    getRegisterParams()?.countryCode,
                    getRegisterParams()?.phoneNumber
                )
            )
            // Joins the fields with %s and no zero padding. For example, a year of 1990, a month
            // of 5 and a day of 3 give "1990-5-3".
            paramBuilder.setBirthday(
                String.format(
                    "%s-%s-%s",
                    getRegisterParams()?.birthdayYear,
                    getRegisterParams()?.birthdayMonth,
                    getRegisterParams()?.birthdayDay
                )
            )
            paramBuilder.setGender(getRegisterParams()?.sex)
            paramBuilder.setInviteCode(getRegisterParams()?.inviteCode)
            paramBuilder.setNickname(getRegisterParams()?.nikename)
            // The password goes through ActivityLauncher.encodePassword before it is added to the
            // request.
            paramBuilder.setPassword(ActivityLauncher.encodePassword(getRegisterParams()?.password))
            val observable: io.reactivex.Observable<BaseResponse<UserInfo>> =
                ApiService.getUserDetail(applicationContext, paramBuilder.params)
            // Only onError and onNext are supplied, so completion does nothing here.
            observable.subscribeBy(onError = { e ->
                mLoading?.dismiss()
                e.printStackTrace()
                ToastUtils.showToast(context?.applicationContext, "注册异常")
            }) { res ->
                if (res.isSuccess) {
                    // The session id is stored before upload runs, so the later requests in
                    // enterHomePage that call applySessionId are built with it.
                    mLoginCache?.setUserInfo(res.data)
                    mLoginCache?.setSessionId(res.data?.sessionid)
                    upload()
                    return@subscribeBy
                }
                // On failure the loading dialog is dismissed and the server's errorStr is shown,
                // and the user stays on this step.
                mLoading?.dismiss()
                ToastUtils.showToast(context?.applicationContext, res.errorStr.toString())
                return@subscribeBy
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        when (position) {
            0 -> {
                // Request code 0 and the camera permission are passed with this fragment as the
                // listener. These codes match the ones the two permission callbacks switch on.
                a_2.c.a(
                    0,
                    arrayListOf<String>(Manifest.permission.CAMERA),
                    this
                )
            }
            1 -> {
                // Request code 1 is paired with the storage read permission, which leads to the
                // gallery branch.
                a_2.c.a(
                    1,
                    arrayListOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                    this
                )
            }
        }
        // The dialog is dismissed after any position, including ones the when does not handle.
        dialog?.dismiss()
    }

    /**
     * newInstance takes no arguments, because all input comes from the host activity's
     * RegisterParams.
     */
    companion object {
        @JvmStatic
        fun newInstance(): MagicRegisterStepThreeFragment {
            return MagicRegisterStepThreeFragment().apply {

            }
        }
    }

    /**
     * Code 0 opens avatar capture and code 1 opens image selection. Both use request code 188, so
     * the result ends up in onActivityResult.
     */
    override fun onPermissionsAuthorized(code: Int, permissions: java.util.ArrayList<String>) {
        when (code) {

            0 -> {
                PictureSelectorHelper.selectAvatar(this, 188)
            }

            1 -> {
                PictureSelectorHelper.selectImages(this, 188)
            }
        }
    }

    /**
     * A denial only shows a toast, which leaves the path and preview unchanged.
     */
    override fun onPermissionsNoAuthorization(code: Int, permissions: java.util.ArrayList<String>) {
        when (code) {

            0 -> {
                ToastUtils.showToast(context?.applicationContext, "摄像头权限被拒绝")
            }

            1 -> {
                ToastUtils.showToast(context?.applicationContext, "读取SD卡权限被拒绝")
            }
        }
    }
}
