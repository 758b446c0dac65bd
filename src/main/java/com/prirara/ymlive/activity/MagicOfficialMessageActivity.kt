/*
 * Shows the messages of one official message group, whose id, icon and title arrive as intent
 * extras written by start. onCreate reads those extras, sets the toolbar title, builds the adapter
 * with the icon and sets up a reversed list. It then loads one batch of up to 100 messages.
 * refreshData replaces the adapter contents with the result and scrolls to the first item, or
 * shows a toast on failure.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.ChatMessageAdapter2
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_magic_official_message.*

class MagicOfficialMessageActivity : MagicBaseActivity() {

    // Read from the intent in onCreate; stays null if the caller passed null.
    private var messageGroupId: String? = null
    private var icon: String? = null
    private var title: String? = null

    private var adapter: ChatMessageAdapter2? = null

    override fun onCheckLogin(): Boolean = true

    private fun refreshData() {
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        builder.setGroupId(messageGroupId)
        // The start offset comes from getDataCount applied to the adapter, and the batch size is
        // fixed at 100.
        builder.setStart(getDataCount(adapter))
        builder.setCount("100")
        ApiService.getMessageContentList(applicationContext, builder.params).subscribeBy(onError = {
            it.printStackTrace()
            ToastUtils.showToast(applicationContext, "消息获取异常")
        }, onComplete = {
        }, onNext = {
            if (it.isSuccess) {
                // setNewData replaces the adapter's list instead of appending to it.
                adapter?.setNewData(it.data?.items)
                // Under reverseLayout, position 0 is drawn at the bottom, so this brings the first
                // returned item into view.
                recycler_view?.scrollToPosition(0)
            } else {
                ToastUtils.showToast(applicationContext, it.errorStr)
            }
        }).run { addDisposable(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_official_message)
        messageGroupId = intent.getStringExtra("EXTRA_MESSAGE_GROUP_ID")
        icon = intent.getStringExtra("EXTRA_ICON")
        title = intent.getStringExtra("EXTRA_TITLE")
        toolbar.leftImageView.setOnClickListener {
            finish()
        }
        toolbar.titleTextView.text = title
        adapter = ChatMessageAdapter2(icon)
        recycler_view?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        // With reverseLayout, adapter position 0 sits at the bottom and later items stack above
        // it, like a chat view.
        layoutManager.stackFromEnd = true
        layoutManager.reverseLayout = true
        recycler_view?.layoutManager = layoutManager
        recycler_view?.adapter = adapter
        refreshData()
    }

    companion object {
        /**
         * These extra keys must match the strings read back in onCreate, or the fields stay null.
         */
        fun start(activity: MagicBaseActivity, messageGroupId: String?, icon: String?, title: String?) {
            val intent = Intent(activity, MagicOfficialMessageActivity::class.java)
            intent.putExtra("EXTRA_MESSAGE_GROUP_ID", messageGroupId)
            intent.putExtra("EXTRA_ICON", icon)
            intent.putExtra("EXTRA_TITLE", title)
            activity.startActivity(intent)
        }
    }
}
