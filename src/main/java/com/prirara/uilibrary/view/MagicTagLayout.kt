/*
 * Tag flow layout whose setters each replace the adapter with a new TagAdapter over a string list.
 * For every item, that adapter inflates a per-purpose layout and fills its TextView. The inflated
 * views take their layout params from this layout but are not attached by the inflater. The
 * hot-search and topic variants forward clicks on the text to a caller-supplied lambda.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.prirara.uilibrary.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 标签流布局view
 *
 */
open class MagicTagLayout(context: Context?, attrs: AttributeSet?) :
    TagFlowLayout(context, attrs) {
    /**
     * Created once from the constructor's context and shared by every adapter built below.
     */
    protected val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Swaps in an adapter with no items, so any previous tags are replaced.
     */
    fun resetAdapter() {
        adapter = EmptyTagAdapter(arrayListOf())
    }

    fun setLabels(labels: ArrayList<String>) {
        adapter = object : TagAdapter<String>(labels) {
            override fun getView(parent: FlowLayout?, position: Int, label: String?): View? {
                val view =
                    mLayoutInflater.inflate(R.layout.view_tag_layout, this@MagicTagLayout, false)
                view.findViewById<TextView>(R.id.tv_label).text = label
                return view
            }
        }
    }

    fun setHotSearchWords(
        hotSearchWords: ArrayList<String>?,
        listener: (String) -> Unit
    ) {
        adapter = object : TagAdapter<String>(hotSearchWords) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                hotSearchWord: String?
            ): View? {
                val view = mLayoutInflater.inflate(
                    R.layout.view_hot_search_word_tag_layout,
                    this@MagicTagLayout, false
                )
                val textView = view.findViewById<TextView>(R.id.tv_hot_search_word)
                textView.text = hotSearchWord
                textView.setOnClickListener {
                    // Throws if the list holds a null entry.
                    listener(hotSearchWord!!)
                }
                return view
            }
        }
    }

    fun setChoseTopics(topicList: ArrayList<String>?, listener: (Int, String) -> Unit) {
        // Debug message; it is built but not output anywhere
        "topicList = $topicList  ${topicList?.size}"
        adapter = object : TagAdapter<String>(topicList) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                chosenTopic: String?
            ): View? {
                val view = mLayoutInflater.inflate(
                    R.layout.view_chose_topic_layout,
                    this@MagicTagLayout, false
                )
                val textView = view.findViewById<TextView>(R.id.tv_chose_topic)
                textView.text = chosenTopic
                textView.setOnClickListener {
                    // Passes the adapter position together with the topic text; a null entry
                    // throws here.
                    listener(position, chosenTopic!!)
                }
                return view
            }
        }
    }

}
