/*
 * Supplies a three-step registration pager: step one, then a BirthdayFragment, then step three,
 * each made by its newInstance factory.
 */
package com.prirara.ymlive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.prirara.ymlive.fragment.BirthdayFragment
import com.prirara.ymlive.fragment.MagicRegisterStepOneFragment
import com.prirara.ymlive.fragment.MagicRegisterStepThreeFragment

class MagicRegisterPagerAdapter(fm:FragmentManager) :
    FragmentPagerAdapter(fm){
    /**
     * Returns the when expression directly. Any position other than 1 or 2 falls back to step one.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0->{
                MagicRegisterStepOneFragment.newInstance()
            }
            1->{
                BirthdayFragment.newInstance()
            }
            2->{
                MagicRegisterStepThreeFragment.newInstance()
            }
            else-> MagicRegisterStepOneFragment.newInstance()
        }
    }

    /**
     * There is no getPageTitle override, so the base PagerAdapter's null title applies to every
     * step.
     */
    override fun getCount(): Int {
        return 3
    }


}
