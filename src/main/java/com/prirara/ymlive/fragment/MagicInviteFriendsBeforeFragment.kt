/*
 * Shows four invite channels. Tapping WeChat or QQ fetches the logged-in user's info and, when it
 * has both a logo URL and a share link, shares that link through MagicShareHelper for the tapped
 * channel. Weibo and the phone book run the same fetch, which matches no share branch, and also
 * open a placeholder dialog. The helper and all click listeners are set up in onViewCreated, so
 * the helper exists before any click can arrive.
 */
package com.prirara.ymlive.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.ItemView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.view.MagicShareHelper
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_before_invite_friends.*

class MagicInviteFriendsBeforeFragment : BaseFragment(), View.OnClickListener {
    // Created in onViewCreated from the host activity. The share calls use ?. in case it has not
    // been set yet.
    private var shareHelper: MagicShareHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_before_invite_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareHelper = MagicShareHelper(activity as Activity)
        // The ?. means a view missing from the layout simply gets no listener.
        view.findViewById<ItemView>(R.id.item_view_invite_wechat)?.setOnClickListener(this)
        view.findViewById<ItemView>(R.id.item_view_invite_qq)?.setOnClickListener(this)
        view.findViewById<ItemView>(R.id.item_view_invite_weibo)?.setOnClickListener(this)
        view.findViewById<ItemView>(R.id.item_view_invite_telephone_book)?.setOnClickListener(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // Every click starts the user-info request first. For Weibo and the phone book, the dialog
        // opens right away while that request is still running.
        inviteFriends(view)
        // These invite channels only show a placeholder dialog
        if (view == item_view_invite_weibo || view == item_view_invite_telephone_book) {
            BasicDialog.Builder(activity as MagicBaseActivity).apply {
                setTitle("敬请期待")
            }.build().show()
        }
    }


    private fun inviteFriends(view: View?) {
        val title = mApplicationContext.getString(R.string.invite_room_title)
        val content = mApplicationContext.getString(R.string.invite_room_content)
        // The loading indicator is dismissed in onError and in onComplete, so it closes however
        // the stream ends.
        mLoading?.show()
        addDisposable(ApiService.instance
                .getUserInfo(mApplicationContext, RequestParamBuilder(mApplicationContext).apply {
                    applySessionId()
                    // The name comes from the cached login info, and the session id is added to
                    // the request.
                    setName(mLoginCache?.userInfo?.name)
                }.params)
                .subscribeBy(onError = {
                    it.printStackTrace()
                    mLoading?.dismiss()
                }, onComplete = {
                    mLoading?.dismiss()
                }, onNext = {
                    val data = it.data
                    if (data != null) {
                        val logoUrl = data.logourl
                        val shareLink = data.share_url
                        // Both values must be non-null and non-empty. For example, an empty
                        // logourl skips sharing silently, and the loading indicator still closes
                        // in onComplete.
                        if (logoUrl?.isNotEmpty() == true && shareLink?.isNotEmpty() == true) {
                            // The clicked view is compared with the synthetic item views, which
                            // are the same views the listeners were set on.
                            if (view == item_view_invite_wechat) {
                                shareHelper?.shareWeChatSession(shareLink, logoUrl)
                            } else if (view == item_view_invite_qq) {
                                shareHelper?.shareQQ(shareLink, logoUrl)
                            }
                        }
                    }
                }))
    }
}
