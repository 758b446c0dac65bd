/*
 * Runs a search screen whose container holds two fragments. The before fragment shows history
 * while the box is empty, and the after fragment shows results once a search runs. The edit text's
 * search action checks the input and hands it to performSearch, which swaps the after fragment in
 * and starts its search. An empty text reloads history and swaps back. Listeners are attached in
 * onCreate and detached in onDestroy.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.prirara.uilibrary.view.CleanableEditText
import com.prirara.uilibrary.view.SearchableEditText
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.fragment.MagicSearchAfterFragment
import com.prirara.ymlive.fragment.MagicSearchBeforeFragment

class MagicSearchActivity : MagicBaseActivity(), SearchableEditText.OnSearchListener, CleanableEditText.TextChangeListener {

    companion object Launcher {

        fun launch(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicSearchActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Both fragments are created with the activity and added only once, in onCreate. Later code
     * only hides and shows them, so each keeps its state across swaps.
     */
    private val beforeFragment = MagicSearchBeforeFragment()
    private val afterFragment = MagicSearchAfterFragment()

    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onSearch(view: SearchableEditText?, content: String?) {
        if (content.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入搜索内容")
        } else {
            performSearch(content)
        }
    }

    /**
     * A null word does nothing. Otherwise the word is written into the box, the results fragment
     * is made visible, and then it runs the search.
     */
    fun performSearch(word: String?) {
        if (word != null) {
            findViewById<SearchableEditText>(R.id.searchable_edit_text)?.setText(word)
            supportFragmentManager
                    .beginTransaction()
                    .hide(beforeFragment)
                    .show(afterFragment)
                    .commitAllowingStateLoss()
            afterFragment.search(word)
        }
    }

    /**
     * Back with a non-empty box only clears it. The screen closes only when the box is already
     * empty.
     */
    override fun onBackPressed() {
        val searchText = findViewById<SearchableEditText>(R.id.searchable_edit_text)?.text
        if (searchText.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            findViewById<SearchableEditText>(R.id.searchable_edit_text)?.setText("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eads)

        findViewById<SearchableEditText>(R.id.searchable_edit_text)?.setOnSearchListener(this)
        findViewById<SearchableEditText>(R.id.searchable_edit_text)?.setTextChangeListener(this)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { finish() }

        // Both fragments share one container in a single transaction, with the after fragment
        // hidden, so only history shows at start.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, beforeFragment)
                .add(R.id.fragment_container, afterFragment)
                .hide(afterFragment)
                .show(beforeFragment)
                .commitAllowingStateLoss()
    }

    /**
     * Listeners are removed before super so the edit text no longer calls back into this activity.
     */
    override fun onDestroy() {
        findViewById<SearchableEditText>(R.id.searchable_edit_text)?.clearOnSearchListener()
        findViewById<SearchableEditText>(R.id.searchable_edit_text)?.removeTextChangeListener()
        super.onDestroy()
    }

    fun getSearchText(): String? {
        return findViewById<SearchableEditText>(R.id.searchable_edit_text)?.text
    }

    /**
     * Only an empty word acts here. Typing other text leaves the visible fragment unchanged;
     * results change only through onSearch.
     */
    override fun onTextChanged(view: CleanableEditText, word: String) {
        if (word.isNullOrEmpty()) {
            beforeFragment.loadHistorySearchWords()
            supportFragmentManager
                    .beginTransaction()
                    .hide(afterFragment)
                    .show(beforeFragment)
                    .commitAllowingStateLoss()
        }
    }
}
