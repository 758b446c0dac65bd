/*
 * Supplies a two-page pager with fixed order: position 0 is a MagicFollowListFragment and position
 * 1 is a RecommendFragment. getPageTitle returns the titles in the same order, and the page count
 * is fixed at 2.
 */
package com.prirara.ymlive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.prirara.ymlive.fragment.MagicFollowListFragment
import com.prirara.ymlive.fragment.RecommendFragment

class MagicFollowPagerAdapter(fm:FragmentManager) :
    FragmentPagerAdapter(fm){
    /**
     * Builds a new fragment on each call. FragmentPagerAdapter keeps pages it has created in the
     * FragmentManager, so this runs only for a page not yet added. Any position other than 1 gets
     * the first page.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0->{
                return  MagicFollowListFragment()
            }
            1->{
                return  RecommendFragment()
            }
            else-> return  MagicFollowListFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * Titles match the getItem order; positions outside 0..1 get null.
     */
    override fun getPageTitle(position: Int): CharSequence?
    {
        when (position) {
            0-> return "关注"
            1->return "推荐"
            else->return  null
        }
    }
}
