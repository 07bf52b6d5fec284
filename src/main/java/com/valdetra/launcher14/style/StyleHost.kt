/*
 * Hosts a ViewPager2 of home pages next to an embedded app view, and switches between them from
 * the shared PipState.showAppPage flag. goHome and gotoApps write that flag. The observer set up
 * in onViewCreated animates the swap and updates PipState's active pip when the fade starts. A
 * back press first leaves the app view, then returns the pager to its default page.
 */
package com.valdetra.launcher14.style

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.launcher14.R
import com.valdetra.launcher14.base.HostPagerAdapter
import com.valdetra.launcher14.utils.PipState
import com.valdetra.launcher14.utils.beginSequentTransition
import com.valdetra.launcher14.utils.onStart
import com.valdetra.utils.Utils
import syu.base.BaseFragment
import syu.reflex.ReflexField

class StyleHost : BaseFragment(R.layout.auto_style_host), IGoApps {

    var viewPage: ViewPager2? = null
    var appFragment: View? = null
    /**
     * Private and assigned only here, so the default page stays at index 0.
     */
    private var defScreen: Int = 0

    /**
     * Lazy and built from requireContext, so the first read must come after the fragment is
     * attached.
     */
    val sharedPreferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences("AppCard", Context.MODE_PRIVATE)
    }

    /**
     * Prefers the stored embedded_app value. When none is stored, it falls back to the system
     * property, which has its own built-in package default.
     */
    fun getEmbeddedApp(): String? {
        return sharedPreferences.getString(
            "embedded_app",
            Utils.getPropForString(
                "persist.launcher.embedded_pkg",
                "com.autonavi.amapauto"
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPage = view.findViewById(R.id.viewPager)
        appFragment = view.findViewById(R.id.app_fragment)
        viewPage?.adapter = HostPagerAdapter(requireActivity())
        viewPage?.run {
            if (this@StyleHost.resources.getBoolean(R.bool.viewpager_sensitivity_fix)) {
                // Make paging less sensitive: triple the inner RecyclerView's touch slop
                // and raise its minimum fling velocity.
                val mRecyclerViewField = ReflexField(ViewPager2::class.java, "mRecyclerView")
                val mRecyclerView = mRecyclerViewField.getFieldValue(this) as RecyclerView?
                val mTouchSlop = ReflexField(RecyclerView::class.java, "mTouchSlop")
                // If reading the field gives null, the slop is taken as 30, so it becomes 90.
                val value = (mTouchSlop.getFieldValue(mRecyclerView) as Int?) ?: 30
                mTouchSlop.setField(
                    mRecyclerView,
                    value * 3
                )

                val mMinFlingVelocity =
                    ReflexField(RecyclerView::class.java, "mMinFlingVelocity")
                mMinFlingVelocity.setField(
                    mRecyclerView,
                    3000
                )
            }
        }
        viewPage?.setCurrentItem(defScreen, false)
        Log.e("Home", "->> onViewCreated $this")
        PipState.showAppPage.observe(viewLifecycleOwner) { show ->
            if (appFragment?.isVisible == show) {
                return@observe
            }
            (view as ViewGroup).beginSequentTransition(!show, scopeRun = {
                fade {
                    viewPage?.let { addTarget(it) }
                    onStart {
                        // Runs when the fade starts, so the pip is marked active only while the
                        // pager is the view being shown.
                        PipState.setActivePip(!show)
                    }
                }
                slide {
                    appFragment?.let { addTarget(it) }
                    // Only the slide gets an explicit duration of 350 ms; the fade sets none here.
                    duration = 350
                }
            }, layoutRun = {
                appFragment?.isVisible = show
                viewPage?.isVisible = !show
            })
        }
    }

    override fun onResume() {
        Log.e("Home", "->> onResume $this")
        super.onResume()
    }

    /**
     * Always returns true, whichever branch runs, even when the pager is already on the default
     * page and nothing changes.
     */
    override fun onBackPressed(): Boolean {
        if (PipState.showAppPage.value == true) {
            goHome()
        } else {
            if (viewPage?.currentItem != defScreen) {
                viewPage?.currentItem = defScreen
            }
        }
        return true
    }


    override fun onDestroy() {
        Log.e("Home", "->> onDestroy $this")
        // Detaches the adapter before the base teardown, so the pager no longer holds it.
        viewPage?.adapter = null
        super.onDestroy()
    }

    fun goHome() {
        PipState.showAppPage(false)
    }

    override fun gotoApps() {
        PipState.showAppPage(true)
    }

}
