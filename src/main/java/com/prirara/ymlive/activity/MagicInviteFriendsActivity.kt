/*
 * Lets the user search for friends to invite by switching between two fragments in base_view. Both
 * are added at creation with the after-search fragment hidden. Submitting non-empty text shows the
 * after-search fragment and calls its refreshList. Clearing the text switches back. The back
 * button clears a non-empty query before it leaves the screen.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.prirara.uilibrary.view.CleanableEditText
import com.prirara.uilibrary.view.SearchableEditText
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.fragment.MagicInviteFriendSearchAfterFragment
import com.prirara.ymlive.fragment.MagicInviteFriendsBeforeFragment
import kotlinx.android.synthetic.main.activity_magic_invite_friend.*

/**
 * 邀请好友
 *
 */
class MagicInviteFriendsActivity : MagicBaseActivity(), SearchableEditText.OnSearchListener,
    CleanableEditText.TextChangeListener {

    // Both fragments are created with the activity and reused, and screens are switched by hide
    // and show rather than replaced.
    private val beforeSearchFragment: MagicInviteFriendsBeforeFragment = MagicInviteFriendsBeforeFragment()

    private val afterSearchFragment: MagicInviteFriendSearchAfterFragment = MagicInviteFriendSearchAfterFragment()

    companion object {

        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MagicInviteFriendsActivity::class.java))
        }

    }


    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_invite_friend)
        toolbar?.leftImageView?.setOnClickListener { finish() }
        searchable_edit_text?.setOnSearchListener(this)
        searchable_edit_text?.setTextChangeListener(this)
        // commitAllowingStateLoss lets the transaction go through even after state is saved, at
        // the cost of possibly losing it on restore.
        supportFragmentManager.beginTransaction().add(R.id.base_view, beforeSearchFragment)
            .add(R.id.base_view, afterSearchFragment)
            .hide(afterSearchFragment)
            .show(beforeSearchFragment).commitAllowingStateLoss()
    }

    // Null or empty input only shows a prompt toast.
    override fun onSearch(view: SearchableEditText?, text: String?) {
        if (text.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入搜索内容")
        } else {
            showSearchResult(text)
        }
    }

    // Also writes the text into the search box, so a caller outside the box gets the same result;
    // null text does nothing.
    fun showSearchResult(text: String?) {
        text?.let {
            searchable_edit_text?.setText(it)
            supportFragmentManager.beginTransaction().hide(beforeSearchFragment)
                .show(afterSearchFragment).commitAllowingStateLoss()
            // The show transaction commits asynchronously, so refreshList may run before the
            // fragment is visible.
            afterSearchFragment.refreshList()
        }
    }

    // Exposes the current query text from the search box.
    fun getSearchText(): String? {
        return searchable_edit_text?.text
    }


    // Only an empty text switches back; typing non-empty text does not start a search.
    override fun onTextChanged(editText: CleanableEditText, text: String) {
        if (text.isNullOrEmpty()) {
            supportFragmentManager.beginTransaction().hide(afterSearchFragment)
                .show(beforeSearchFragment).commitAllowingStateLoss()
        }
    }

    // With a query present, the first back press only clears it, and a later press with an empty
    // box leaves the screen.
    override fun onBackPressed() {
        if (searchable_edit_text?.text.isNullOrEmpty())
            super.onBackPressed()
        else
            searchable_edit_text?.setText("")
    }
}
