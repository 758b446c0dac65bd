/*
 * Supplies a two-page pager where both pages are MagicGuardFragment, told apart only by the
 * GuardType given to newInstance: GUARD_ME at position 0 and MY_GUARD at position 1.
 */
package com.prirara.ymlive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.prirara.ymlive.fragment.MagicGuardFragment

class MagicGuardPagerAdapter(fm:FragmentManager) :
    FragmentPagerAdapter(fm){
    /**
     * Each call makes a new instance through the factory. Any position other than 1, including
     * out-of-range ones, gets the GUARD_ME page.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0->{
                return  MagicGuardFragment.newInstance(MagicGuardFragment.GuardType.GUARD_ME)
            }
            1->{
                return  MagicGuardFragment.newInstance(MagicGuardFragment.GuardType.MY_GUARD)
            }
            else-> return  MagicGuardFragment.newInstance(MagicGuardFragment.GuardType.GUARD_ME)
        }
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * Titles follow the same order as getItem; other positions return null.
     */
    override fun getPageTitle(position: Int): CharSequence?
    {
        when (position) {
            0-> return "我的守护"
            1->return "我守护的"
            else->return  null
        }
    }
}
