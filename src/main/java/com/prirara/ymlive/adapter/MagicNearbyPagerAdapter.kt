/*
 * Supplies a two-page pager: position 0 shows a MagicNearbyLiveFragment and position 1 shows a
 * MagicNearbyPeopleFragment, with titles in the same order.
 */
package com.prirara.ymlive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.prirara.ymlive.fragment.MagicNearbyLiveFragment
import com.prirara.ymlive.fragment.MagicNearbyPeopleFragment

class MagicNearbyPagerAdapter(fm:FragmentManager) :
    FragmentPagerAdapter(fm){
    /**
     * Creates a fresh fragment per call. Any position other than 1 falls back to the live page.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0->{
                return  MagicNearbyLiveFragment()
            }
            1->{
                return  MagicNearbyPeopleFragment()
            }
            else-> return  MagicNearbyLiveFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * Returns null for positions outside 0..1.
     */
    override fun getPageTitle(position: Int): CharSequence?
    {
        when (position) {
            0-> return "附近直播"
            1->return "附近的人"
            else->return  null
        }
    }
}
