/*
 * ViewPager2 adapter that serves pages from a fixed list of given fragment instances, one page per
 * list entry.
 */
package com.valdetra.launcher14.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPagerAdapter(
    private val mFragments: List<Fragment>,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = mFragments.size

    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }
    
    /**
     * Bounds-checked lookup: for a 3-item list, index 3 or -1 gives null instead of throwing.
     */
    fun getFragment(index: Int): Fragment? {
        return if (index >= 0 && index < mFragments.size) {
            mFragments[index]
        } else null
    }
}
