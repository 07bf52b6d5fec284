/*
 * ViewPager2 adapter with a single page that shows a new StyleHome.
 */
package com.valdetra.launcher14.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valdetra.launcher14.style.StyleHome

// Adapter 实现
class HostPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Page count; with 1, only position 0 is ever requested.
     */
    private val pageSize = 1

    override fun getItemCount(): Int {
        return pageSize
    }

    /**
     * Every position, the else branch included, builds a fresh StyleHome instance.
     */
    override fun createFragment(position: Int): Fragment {
        // 根据位置创建对应的 Fragment
        return when (position) {
            0 -> StyleHome()
            else -> StyleHome()
        }
    }
}
