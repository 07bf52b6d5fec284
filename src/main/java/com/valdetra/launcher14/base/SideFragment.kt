/*
 * Builds the side panel and embeds the vehicle view in model_3d_widget, skipping that on restore
 * so the fragment manager's restored child is kept. initViews sizes the panels once, after the
 * first layout in which the apps card has a non-zero size. It also links the all_apps_panel
 * checkbox and mSlideState both ways, and all_apps is shown or hidden from that shared state.
 */
package com.valdetra.launcher14.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.StyleHmi
import com.valdetra.launcher14.style.StyleWebHmi
import com.valdetra.utils.Utils
import syu.base.BaseFragment

/**
 * 侧边栏
 */
class SideFragment() : BaseFragment(R.layout.car_side_layout) {
	val TAG = "Side"
	/**
	 * Root view size taken at the first measured layout, zero until then.
	 */
	var mWidth = 0
	var mHeight = 0
	var appsLayout: View? = null
	/**
	 * Starts false, so all_apps is hidden at first. The checkbox writes it, and both the observer
	 * and the layout pass read it.
	 */
	val mSlideState = MutableLiveData<Boolean>().apply { value = false }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initViews()
		// The vehicle: the web page when persist.launcher.hmi is "web", else the 3D scene.
		if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(R.id.model_3d_widget,
			if (Utils.getPropForString("persist.launcher.hmi", "") == "web") StyleWebHmi() else StyleHmi()).commit()
	}

	private fun initViews() {
		appsLayout = requireView().findViewById(R.id.apps_card)
		appsLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Wait until the apps card has been measured, then size the panels once
				if (appsLayout!!.width > 0 && appsLayout!!.height > 0) {
					// Removed before sizing, so later layout passes never resize the panels.
					appsLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
					mWidth = requireView().width
					mHeight = requireView().height
					val panelMenu: View = requireView().findViewById(R.id.all_apps_panel)
					val spaceHeight = resources.getDimensionPixelSize(R.dimen.music_album_size)
					// The space left below the album area, e.g. a 720 px root with a 200 px album
					// size gives a 520 px menu.
					val menuHeight = mHeight - spaceHeight

					this@SideFragment.updateLayout(requireView().findViewById(R.id.widgets_layout), mWidth, menuHeight)
					// Visibility follows the current state, so this pass does not undo an earlier
					// toggle.
					this@SideFragment.updateLayout(requireView().findViewById(R.id.all_apps), mWidth, menuHeight, if (mSlideState.value == true) View.VISIBLE else View.GONE)
					// The album space less the checkbox height, e.g. 200 − 48 = 152 px.
					this@SideFragment.updateLayout(requireView().findViewById(R.id.recent_apps_space), mWidth, spaceHeight - panelMenu.height)
					this@SideFragment.updateLayout(requireView().findViewById(R.id.recent_apps_space1), mWidth, spaceHeight - panelMenu.height)
				}
			}
		})

		val panelMenu: CheckBox = requireView().findViewById(R.id.all_apps_panel)
		// Changes all_apps only when its visibility differs from the state. Setting the checkbox
		// to the value it already holds does not fire its listener again.
		mSlideState.observe(viewLifecycleOwner) { checked ->
			val allApps: View = requireView().findViewById(R.id.all_apps)
			val recentApps: View = requireView().findViewById(R.id.recent_apps)
			panelMenu.isChecked = checked
			Log.e(TAG, "------------------observe ${checked} - ${allApps.visibility}")
			if (checked && allApps.visibility == View.GONE) allApps.visibility = View.VISIBLE
			else if (!checked && allApps.visibility == View.VISIBLE) allApps.visibility = View.GONE
		}

		// Set before the listener is attached, so restoring the state posts nothing.
		panelMenu.isChecked = mSlideState.value == true
		panelMenu.setOnCheckedChangeListener { v, isChecked ->
			mSlideState.postValue(isChecked)
		}
	}

	/**
	 * Changes the view's existing params in place and then asks the parent to lay it out again. A
	 * null view does nothing, and a view without a ViewGroup parent still gets the new params and
	 * visibility.
	 */
	fun updateLayout(view: View?, width: Int, height: Int, visibility: Int = View.VISIBLE) {
		view?.run {
			val layoutParams = layoutParams
			layoutParams.width = width
			layoutParams.height = height
			(parent as? ViewGroup)?.updateViewLayout(this, layoutParams)
			this.visibility = visibility
		}
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onPause() {
		super.onPause()
	}
}
