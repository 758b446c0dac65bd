/*
 * Shows a list of UserTag entries as checkable boxes in a flow layout and tracks which of them are
 * checked, up to five. setTags installs a TagAdapter whose views each carry their UserTag as the
 * view tag, take one of five random color styles, and report check changes back to this layout.
 * Initial checks come from matching tagid against selectedTags. onCheckedChanged keeps checkedTags
 * in the order the tags were checked and reports each change to the listener, or undoes a sixth
 * check and calls onCheckMax. The listener is set with setOnTagCheckListener and removed with
 * clearListener.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.prirara.networklibrary.response.UserTag
import com.prirara.uilibrary.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlin.random.Random

class MagicCheckableTagLayout : MagicTagLayout, CompoundButton.OnCheckedChangeListener {
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    private var listener : TagCheckListener? = null
    /**
     * Holds the tags in the order they were checked. onCheckedChanged keeps this list at no more
     * than five entries.
     */
    val checkedTags : ArrayList<UserTag> = ArrayList()
    private var ignoreChange = false

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(ignoreChange) {
            return
        }
        // A box that carries no UserTag as its tag is ignored.
        var userTag = buttonView?.tag as UserTag?
        userTag?.let {
            if(isChecked) {
                // Example: with five tags checked, a sixth check is undone under the guard, so no
                // unchecked callback fires for it, and onCheckMax receives its default count of 5.
                if(5 <= checkedTags.size) {
                    //max five
                    ignoreChange = true
                    buttonView?.isChecked = false
                    ignoreChange = false
                    listener?.onCheckMax()
                    return
                }
                checkedTags.add(it)
                listener?.onTagChecked(it)
            } else {
                checkedTags.remove(it)
                listener?.onTagUnchecked(it)
            }
        }

    }

    /**
     * An index from 0 to 4 picks the text color for the unchecked state, and checked text is
     * always white. Any other value falls back to the first color.
     */
    private fun createTextColor(random : Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = when(random) {
            0 -> intArrayOf(Color.parseColor("#7C7EFB"), Color.WHITE)
            1 -> intArrayOf(Color.parseColor("#7AE6A7"), Color.WHITE)
            2 -> intArrayOf(Color.parseColor("#FF4A84"), Color.WHITE)
            3 -> intArrayOf(Color.parseColor("#4EC3FF"), Color.WHITE)
            4 -> intArrayOf(Color.parseColor("#FFAB4A"), Color.WHITE)
            else -> intArrayOf(Color.parseColor("#7C7EFB"), Color.WHITE)
        }
        return ColorStateList(states, colors)
    }
    fun setTags(tags : ArrayList<UserTag>?, selectedTags: ArrayList<UserTag>?) {
        setAdapter(object : TagAdapter<UserTag>(tags) {
            override fun getView(parent: FlowLayout?, position: Int, t: UserTag?): View {
                val checkboxRooT = mLayoutInflater.inflate(
                    R.layout.view_chose_tag_layout,
                    this@MagicCheckableTagLayout,
                    false
                )
                // nextInt(0, 5) yields 0 to 4. The same index chooses both the background and the
                // text color, so the two belong to one style.
                val random = Random.nextInt(0, 5)
                var cb = checkboxRooT.findViewById<CheckBox>(R.id.cb_chose_tag)
                cb.text = t?.tagname
                cb.setTag(t)
                cb.setBackgroundResource(getBackgroundRes(random))
                cb.setTextColor(createTextColor(random))
                cb.setOnCheckedChangeListener(this@MagicCheckableTagLayout)
                // This runs after the listener is attached, so preselected tags pass through
                // onCheckedChanged and land in checkedTags under the same five-tag limit.
                cb.isChecked = containsTag(t, selectedTags)
                return checkboxRooT
            }
        })
    }

    fun clearListener() {
        listener = null
    }

    fun setOnTagCheckListener(listener: TagCheckListener) {
        this.listener = listener
    }

    interface TagCheckListener {
        fun onTagChecked(tag : UserTag)
        fun onTagUnchecked(tag : UserTag)
        fun onCheckMax(count : Int = 5)
    }

    /**
     * Matches on tagid only; a null selectedTags gives false.
     */
    private fun containsTag(t: UserTag?, selectedTags: ArrayList<UserTag>?): Boolean {
        var contains = false
        selectedTags?.forEach {
            if(it.tagid == t?.tagid) {
                contains = true
            }

        }
        return contains
    }

    private fun getBackgroundRes(random: Int): Int {
        return when(random) {
            0 -> R.drawable.selector_chose_tag_random_bg_1
            1 -> R.drawable.selector_chose_tag_random_bg_2
            2 -> R.drawable.selector_chose_tag_random_bg_3
            3 -> R.drawable.selector_chose_tag_random_bg_4
            4 -> R.drawable.selector_chose_tag_random_bg_5
            else -> R.drawable.selector_chose_tag_random_bg_1
        }
    }
}
