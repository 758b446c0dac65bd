/*
 * Lets the user choose tags for a profile passed in by the caller and returns that same profile
 * with its tags replaced. Tags are fetched from the server and shown in a checkable layout, with
 * the profile's current tags passed in as the selection. Confirming copies the checked tags back
 * and returns RESULT_OK; any other way out keeps the default result of 0 set in onCreate. The
 * layout reports attempts to exceed its limit through the listener interface, and that listener is
 * cleared in onDestroy.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserTag
import com.prirara.uilibrary.view.MagicCheckableTagLayout
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_chose_user_tag.*

class MagicChoseUserTagActivity : MagicBaseActivity(), MagicCheckableTagLayout.TagCheckListener {

    companion object {

        /**
         * The caller gets the edited profile in onActivityResult under requestCode; it is passed
         * as a Serializable extra and read back with getSerializableExtra.
         */
        fun startForResult(
            activity: MagicBaseActivity,
            requestCode: Int,
            selectedUserInfo: UserInfo?
        ) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    MagicChoseUserTagActivity::class.java
                ).putExtra(INTENT_USER_INFO, selectedUserInfo),
                requestCode
            )

        }

        private const val INTENT_USER_INFO = "EXTRA_USER_INFO"
    }

    /**
     * 用户个人信息
     */
    private var userInfo: UserInfo? = null

    /**
     * 选中的标签
     */
    private var selectedTags: ArrayList<UserTag>? = null

    /**
     * 加载标签列表
     */
    private fun loadTagList() {
        mLoading?.show()
        // The subscription is registered through addDisposable, and the dialog is dismissed in
        // onComplete or onError, not in onNext.
        addDisposable(
                ApiService.instance.getUserTagList(
                        applicationContext,
                        RequestParamBuilder(applicationContext).applySessionId().params
                )
                        .subscribeBy(onNext = {
                            if (it.isSuccess) {
                                // selectedTags is the incoming profile's tag list, passed so the
                                // layout can show those tags as checked.
                                magic_checkable_tag_layout?.setTags(it.data?.tags, selectedTags)
                            }else{
                                ToastUtils.showToast(applicationContext,it.errorStr)
                            }
                        }, onError = {
                            it.printStackTrace()
                            mLoading?.dismiss()
                        }, onComplete = {
                            mLoading?.dismiss()
                        })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chose_user_tag)
        // A result code of 0 equals Activity.RESULT_CANCELED, so leaving by back or the left icon
        // reports a cancel with the unchanged intent.
        setResult(0, intent)
        userInfo = intent.getSerializableExtra(INTENT_USER_INFO) as UserInfo?
        selectedTags = userInfo?.tags
        magic_toolbar.leftImageView.setOnClickListener { finish() }
        magic_toolbar.rightTextView.setOnClickListener {
            // If no profile was passed, userInfo is null, so no tags are stored and RESULT_OK is
            // returned with a null extra.
            userInfo?.tags = magic_checkable_tag_layout?.checkedTags
            setResult(Activity.RESULT_OK, intent.putExtra(INTENT_USER_INFO, userInfo))
            finish()
        }
        magic_checkable_tag_layout?.setOnTagCheckListener(this)
        loadTagList()
    }

    override fun onDestroy() {
        // Detaches this activity from the tag layout before the base class tears down.
        magic_checkable_tag_layout?.clearListener()
        super.onDestroy()
    }

    override fun onCheckMax(maxCount: Int) {
        // The Snackbar is anchored to the tag layout and shows the limit the layout reports.
        Snackbar.make(magic_checkable_tag_layout, "最多选择${maxCount}个标签", Snackbar.LENGTH_SHORT).show()
    }

    override fun onTagChecked(tag: UserTag) {
    }

    override fun onTagUnchecked(tag: UserTag) {
    }

    override fun onCheckLogin(): Boolean {
        return true
    }
}
