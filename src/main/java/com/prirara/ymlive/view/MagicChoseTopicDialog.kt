/*
 * Shows a dialog listing the given topics as tags and reports the single tag the user picks.
 * Topics must be set before the dialog's view is created, because the tag layout is built once in
 * onViewCreated. A pick notifies the listener with its index and text, then dismisses the dialog.
 */
package com.prirara.ymlive.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.prirara.uilibrary.view.BaseDialog
import com.prirara.uilibrary.view.MagicTagLayout
import com.prirara.ymlive.R

class MagicChoseTopicDialog : BaseDialog() {

    private val topics = ArrayList<String>()
    private var selectListener: TopicSelectListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_chose_topic
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the layout lacks the tag view, no tags are shown and the dialog can only be closed
        // another way.
        view.findViewById<MagicTagLayout?>(R.id.magic_tag_layout)?.setChoseTopics(topics) { index, topic ->
            selectListener?.onTopicSelected(index, topic)
            dismiss()
        }
    }

    fun showDialog(manager: FragmentManager) {
        this.show(manager, "MagicChoseTopicDialog")
    }

    fun setTopics(topicList: Array<String>) {
        // Each call replaces the previous topics entirely. Duplicate strings are kept as separate
        // tags.
        topics.clear()
        topics.addAll(topicList)
    }

    fun setSelectListener(listener: TopicSelectListener) {
        this.selectListener = listener
    }

    fun clearSelectListener() {
        selectListener = null
    }

    interface TopicSelectListener {
        fun onTopicSelected(index: Int?, topic: String?)
    }
}
