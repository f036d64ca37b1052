package com.gz.carinsurancebusiness.mvp_m.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 *
 *  描述:ViewPager的适配器
 */
class MyVpAdapter(var fm: FragmentManager, var mFragments: List<Fragment>, var mTitles: List<CharSequence>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * mTitles must hold at least as many entries as mFragments, since getCount uses the fragment
     * count.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }
}
