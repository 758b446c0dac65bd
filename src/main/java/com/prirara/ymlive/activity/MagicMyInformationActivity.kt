/*
 * Shows one of four lists of the current user's own content (videos, images, fans or follows),
 * chosen by an InformationType passed in the launch intent. onCreate sets the toolbar title for
 * that type, then adds the matching fragment, built with the cached user's name, to
 * fragment_container. If the extra is missing, the title is left unset and no fragment is added.
 * The toolbar's back icon closes the screen through onClick.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirara.ymlive.R
import com.prirara.ymlive.fragment.MagicPersonalInformationFansFragment
import com.prirara.ymlive.fragment.MagicPersonalInformationFollowFragment
import com.prirara.ymlive.fragment.MagicPersonalInformationImageOfLifeFragment
import com.prirara.ymlive.fragment.MagicPersonalInformationVideoFragment
import kotlinx.android.synthetic.main.activity_magic_my_information.*

class MagicMyInformationActivity : MagicBaseActivity(), View.OnClickListener {

    enum class InformationType {
        VIDEO, IMAGE, FANS, FOLLOW
    }

    // Set only after a type has been read from the intent, and then used to choose the fragment.
    private var currentType: InformationType? = null

    override fun onClick(v: View?) {
        when (v) {
            tool_bar.leftImageView -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_my_information)
        tool_bar.leftImageView.setOnClickListener(this)
        // Null when the extra is absent, and then the whole let block, including the title and
        // fragment, is skipped.
        val type = intent?.getSerializableExtra(EXTRA_INFORMATION_TYPE) as InformationType?
        type?.let { value ->
            when (value) {
                InformationType.VIDEO -> tool_bar.titleTextView.text = "视频"
                InformationType.IMAGE -> tool_bar.titleTextView.text = "形象展示"
                InformationType.FANS -> tool_bar.titleTextView.text = "粉丝"
                InformationType.FOLLOW -> tool_bar.titleTextView.text = "关注"
                else -> {
                    return
                }
            }
            currentType = value
            // Null when there is no login cache or user info; the null is passed as-is to the
            // fragment factory.
            val userName = mLoginCache?.getUserInfo()?.name
            val fragment = when (currentType) {
                InformationType.VIDEO -> MagicPersonalInformationVideoFragment.newInstance(userName)
                InformationType.IMAGE -> MagicPersonalInformationImageOfLifeFragment.newInstance(userName)
                InformationType.FANS -> MagicPersonalInformationFansFragment.newInstance(userName)
                InformationType.FOLLOW -> MagicPersonalInformationFollowFragment.newInstance(userName)
                else -> MagicPersonalInformationVideoFragment.newInstance(userName)
            }
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, though such a change can be lost when the state is restored.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss()
        }
    }

    override fun onCheckLogin(): Boolean {
        return true
    }

    companion object {
        private const val EXTRA_INFORMATION_TYPE = "INFORMATION_TYPE"

        /**
         * The enum is Serializable, so it can travel as an intent extra and be read back with
         * getSerializableExtra.
         */
        fun start(activity: MagicBaseActivity, informationType: InformationType) {
            val intent = Intent(activity, MagicMyInformationActivity::class.java)
            intent.putExtra(EXTRA_INFORMATION_TYPE, informationType)
            activity.startActivity(intent)
        }
    }
}
