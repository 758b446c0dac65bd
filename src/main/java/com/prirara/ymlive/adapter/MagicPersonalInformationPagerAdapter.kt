/*
 * Supplies a four-page pager for one profile: video, image, fans and follow fragments, in that
 * order. Every page is built through its newInstance factory from the same argName given to the
 * constructor. getCount, getItem and getPageTitle must stay in step; adding a page means changing
 * all three.
 */
package com.prirara.ymlive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.prirara.ymlive.fragment.MagicPersonalInformationFansFragment
import com.prirara.ymlive.fragment.MagicPersonalInformationFollowFragment
import com.prirara.ymlive.fragment.MagicPersonalInformationImageOfLifeFragment
import com.prirara.ymlive.fragment.MagicPersonalInformationVideoFragment

/**
 * argName is stored once and passed unchanged to every page, so all four pages receive the same
 * value.
 */
class MagicPersonalInformationPagerAdapter(fm:FragmentManager,private val argName:String) :
    FragmentPagerAdapter(fm){
    /**
     * The index fixes the page: 0 video, 1 image, 2 fans, 3 follow. Any other index falls back to
     * the video page.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0->{
                return  MagicPersonalInformationVideoFragment.newInstance(argName)
            }
            1->{
                return  MagicPersonalInformationImageOfLifeFragment.newInstance(argName)
            }
            2->{
                return  MagicPersonalInformationFansFragment.newInstance(argName)
            }
            3->{
                return  MagicPersonalInformationFollowFragment.newInstance(argName)
            }
            else-> return  MagicPersonalInformationVideoFragment.newInstance(argName)
        }
    }

    /**
     * Must equal the number of cases handled in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 4
    }

    /**
     * Positions 0 to 3 line up with the getItem cases; anything else returns null.
     */
    override fun getPageTitle(position: Int): CharSequence?
    {
        when (position) {
            0-> return "视频"
            1->return "形象展示"
            2->return "粉丝"
            3->return "关注"
            else->return  null
        }
    }
}
