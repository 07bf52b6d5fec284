/*
 * Three-page ViewPager2 home made of a negative screen layout, the car launcher layout and
 * ApplicationsCenter, served from mFragments through the nested PagerAdapter. Once the view exists
 * the pager is bound and opened on the middle page.
 */
package com.valdetra.launcher14.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valdetra.launcher14.R
import com.valdetra.launcher14.apps.ApplicationsCenter

import syu.base.BaseFragment

class Host  : BaseFragment(R.layout.auto_host) {
    var viewPage: ViewPager2? = null
    /**
     * Page order is fixed by this list: positions 0, 1 and 2.
     */
    val mFragments = mutableListOf<Fragment>(
        Fragment(R.layout.one_negative_screen),
        Fragment(R.layout.car_launcher_01),
        ApplicationsCenter(),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPage = view.findViewById(R.id.viewpage)
        viewPage?.adapter=PagerAdapter(mFragments, requireActivity())
        // Index 1 is car_launcher_01; false skips the scroll animation.
        viewPage?.setCurrentItem(1, false)
    }

    class PagerAdapter(val mFragments: List<Fragment>, fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount() = mFragments.size
        override fun createFragment(position: Int) = mFragments[position]
    }
}
