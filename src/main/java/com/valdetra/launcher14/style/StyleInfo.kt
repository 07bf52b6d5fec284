/*
 * Shows three trip-related pages in a ViewPager2, with an indicator that mirrors every scroll,
 * selection and scroll-state callback. While the fragment is resumed, it observes an auto-paging
 * flag from the app-wide AppViewModel. When that flag is true, a main-thread Handler steps the
 * pager every 5 seconds. Touches reported by the NestedHost push the next step back to 15 seconds.
 * onPause cancels the pending step and stops observing.
 */
package com.valdetra.launcher14.style

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.base.FragmentPagerAdapter
import com.valdetra.launcher14.style.media.StyleContainer
import com.valdetra.launcher14.views.JIndicator
import qin.widgets.NestedHost
import syu.base.BaseFragment

class StyleInfo : BaseFragment(R.layout.auto_style_host_carinfo), NestedHost.OnTouchEventHandler {

    var mIndicator: JIndicator? = null
    var mScrollHost: NestedHost? = null
    var viewPage: ViewPager2? = null

    var isAutoPage = false
    /**
     * Comes from the provider on LauncherApplication.me rather than from this fragment's own
     * scope.
     */
    val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider()
            .get(AppViewModel::class.java)
    }

    /**
     * List order fixes the page indices: autoPager turns around at index 0 and at the last index,
     * 2.
     */
    val mFragments: MutableList<Fragment> = mutableListOf(
        StyleCurrentTrip(),
        StyleHistoryTrip(),
        StyleContainer()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIndicator = view.findViewById(R.id.indicator)
        mScrollHost = view.findViewById(R.id.style_info_scroll_host)
        viewPage = view.findViewById(R.id.viewPager)
        val adapter = FragmentPagerAdapter(
            mFragments = mFragments,
            fragmentActivity = requireActivity(),
        )
        viewPage?.adapter = adapter
        // Sized from the adapter's item count, which is 3 pages for this list.
        mIndicator?.setItemCount(adapter.itemCount)
        viewPage?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mIndicator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mIndicator?.onPageScrollStateChanged(state)
                Log.e("Info", "--------------->>> onPageScrollStateChanged $state")
            }
        })
    }

    override fun onResume() {
        // Registered in onResume and removed in onPause. On becoming active, LiveData delivers its
        // current value, which schedules the first step if the flag is already true.
        appModel.mTripAutoPager.observe(viewLifecycleOwner, observer)
        super.onResume()
        // Installed only while resumed, so touches postpone auto paging only during that window.
        mScrollHost?.setMOnTouchEventHandler(this)
    }

    override fun onPause() {
        mScrollHost?.setMOnTouchEventHandler(null)
        // Cancels any pending step so the pager does not move while paused.
        mHandler.removeCallbacks(autoPager)
        appModel.mTripAutoPager.removeObserver(observer)
        super.onPause()
    }

    override fun onDestroy() {
        viewPage?.adapter = null
        super.onDestroy()
    }

    val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Direction kept across runs; it flips only at the first and last page.
     */
    var step = 1

    // Pages back and forth between the first and last page every 5 seconds.
    val autoPager: Runnable = object : Runnable {
        override fun run() {
            // Clears any other queued copy first, so at most one step is pending at a time.
            mHandler.removeCallbacks(this)
            if (!isAutoPage) {
                return
            }
            viewPage?.let { vp ->
                val currentItem = vp.currentItem
                // With 3 pages the sequence is 0, 1, 2, 1, 0: step becomes +1 at 0 and -1 at 2,
                // and is left unchanged at 1.
                when (currentItem) {
                    0 -> {
                        step = 1
                    }

                    mFragments.size - 1 -> {
                        step = -1
                    }
                }
                vp.setCurrentItem((currentItem + step) % mFragments.size, true)
                // Reschedules only when viewPage is set. Without a pager the cycle stops until the
                // observer or a touch posts it again.
                mHandler.postDelayed(this, 5000)
            }
        }

    }
    /**
     * Every change cancels the pending step. True restarts the 5-second wait, and false leaves
     * paging stopped.
     */
    val observer = Observer<Boolean> {
        isAutoPage = it
        mHandler.removeCallbacks(autoPager)
        if (it) {
            mHandler.postDelayed(autoPager, 5000)
        }
    }

    /**
     * Each touch cancels the pending step and, if auto paging is on, waits 15 seconds from the
     * latest touch before the next one; it returns false in every case.
     */
    override fun onHandleTouchEvent(e: MotionEvent): Boolean {
        mHandler.removeCallbacks(autoPager)
        if (isAutoPage) {
            mHandler.postDelayed(autoPager, 15000)
        }
        return false
    }

}
