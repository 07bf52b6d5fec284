/*
 * Runs the main widget area: a header slot (widget_header), a content slot (widget_main) and a
 * RadioGroup of mode buttons. Changes of mainModel.appId drive the flow: each id swaps child
 * fragments into both slots, checks the matching button and may hide the content slot through
 * mSlideState. Tapping a button goes the other way, mapping it back to an id and asking
 * AutoManager to open it, while isSwitching keeps the programmatic check from echoing back as a
 * request. After the first layout with a real size, the card and content slot are resized to fill
 * the space below the header.
 */
package com.valdetra.launcher14.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData

import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.bt.BtAvControlBar
import com.valdetra.launcher14.media.MediaController
import com.valdetra.launcher14.music.MusicBrowser
import com.valdetra.launcher14.music.MusicControlBar
import com.valdetra.launcher14.radio.RadioBrowser
import com.valdetra.launcher14.radio.RadioControlBar
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel

import syu.base.BaseFragment

class MainFragment : BaseFragment(R.layout.main_content_layout) {

    val TAG = "Main"
    /**
     * Whether the content slot widget_main is shown; the observer set up in initViews applies it,
     * and the first sizing pass reads it too.
     */
    val mSlideState = MutableLiveData<Boolean>(false)
    var widgetsLayout: LinearLayout? = null
    var modeGroup: RadioGroup? = null
    private val mainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(MainModel::class.java)
    }
    /**
     * Root view size, recorded once by the global layout listener in initViews; zero until then.
     */
    var mWidth = 0
    var mHeight = 0
    /**
     * Runs posted work on the main thread; here it only clears isSwitching after a delay.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * True from the start of an appId switch until 100 ms later; while set, the radio listener
     * sends no open request.
     */
    var isSwitching = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first so modeGroup is bound before the listener below is attached to
        // it.
        initViews()
        mainModel.appId.observe(viewLifecycleOwner) {
            Log.e(TAG, "------  TO AppId: $it Media: ${MediaManager.mMediaApp.value} ")
            // Set before any modeGroup.check call below, since check fires the change listener and
            // that listener must not turn this switch into a new openAppId request.
            isSwitching = true
            when (it) {
                // Example: appId 1 puts RadioControlBar in the header, RadioBrowser in the content
                // slot and checks mode_radio; ids 3 and 10 also hide the content slot, as they
                // show EmptyFragment there.
                1 -> {
                    replayController(RadioControlBar.me)
                    replayContent(RadioBrowser.me)
                    modeGroup?.check(R.id.mode_radio)
                }

                3 -> {
                    replayController(BtAvControlBar())
                    replayContent(EmptyFragment.me)
                    // postValue applies on a later main-thread pass, so the slot hides after this
                    // observer returns.
                    mSlideState.postValue(false)
                    modeGroup?.check(R.id.mode_btav)
                }

                8 -> {
                    replayController(MusicControlBar.me)
                    replayContent(MusicBrowser.me)
                    modeGroup?.check(R.id.mode_music)
                }

                10 -> {
                    replayController(MediaController.me)
                    replayContent(EmptyFragment.me)
                    mSlideState.postValue(false)
                    modeGroup?.check(R.id.mode_third)
                }

                else -> {
                    // Any other id falls back to the music fragments but unchecks every button,
                    // which gives checkedId -1 and so no request from the listener.
                    replayController(MusicControlBar.me)
                    replayContent(MusicBrowser.me)
                    modeGroup?.clearCheck()
                }
            }
            // Clears the guard 100 ms later, after the listener calls triggered by check() above
            // have run.
            mHandler.postDelayed({
                isSwitching = false
            }, 100)
        }
        modeGroup?.setOnCheckedChangeListener { group, checkedId ->

            val appId = when (checkedId) {
                // Maps a button back to its appId; -1 when nothing matches, as after clearCheck.
                R.id.mode_radio -> 1
                R.id.mode_btav -> 3
                R.id.mode_music -> 8
                R.id.mode_third -> 10
                else -> -1
            }
            // Requests only for user-driven changes to a real id that differs from the current
            // one, so re-checking the active mode sends nothing.
            if (!isSwitching && appId > 0 && mainModel?.appId?.value != appId) {
                AutoManager.requestInstance().openAppId(appId)
            }
        }

        // On each pipApp change, looks up launcher activities in the maps category of that
        // package; when none exist, all four mode buttons stop taking clicks, otherwise they
        // become clickable again.
        LauncherApplication.me.pipApp.observe(viewLifecycleOwner) {
            val pip_content = childFragmentManager.findFragmentById(R.id.pip_content)
            val pm = requireContext().packageManager
            val pipIntent = Intent(Intent.ACTION_MAIN)
            pipIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            pipIntent.addCategory(Intent.CATEGORY_APP_MAPS)
            pipIntent.setPackage(it.componentName.packageName)
            val activities = pm.queryIntentActivities(pipIntent, 0)
            val isCheckable = activities.size>0
            Log.e(TAG, "------  TO PIP: ${activities.size}  isCheckable: $isCheckable")
            requireView().findViewById<RadioButton>(R.id.mode_music).isClickable=isCheckable
            requireView().findViewById<RadioButton>(R.id.mode_btav).isClickable=isCheckable
            requireView().findViewById<RadioButton>(R.id.mode_radio).isClickable=isCheckable
            requireView().findViewById<RadioButton>(R.id.mode_third).isClickable=isCheckable
        }
    }

    /**
     * Puts controllerFragment in widget_header unless that same instance is already there, which
     * avoids a redundant transaction when an id repeats; commitAllowingStateLoss lets the swap run
     * after state is saved without throwing.
     */
    private fun replayController(controllerFragment: Fragment) {
        val current = childFragmentManager.findFragmentById(R.id.widget_header)
        if (current == controllerFragment) return
        childFragmentManager
            .beginTransaction()
            .replace(R.id.widget_header, controllerFragment)
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    /**
     * Same as replayController for the widget_main slot; shared instances such as EmptyFragment.me
     * make the identity check hit when an id repeats.
     */
    private fun replayContent(contentFragment: Fragment) {
        val current = childFragmentManager.findFragmentById(R.id.widget_main)
        if (current == contentFragment) return
        childFragmentManager
            .beginTransaction()
            .replace(R.id.widget_main, contentFragment)
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    /**
     * Binds widgetsLayout and modeGroup, sizes the card once, and links mSlideState to the content
     * slot's visibility.
     */
    private fun initViews() {

        widgetsLayout = requireView().findViewById<LinearLayout>(R.id.widget_layout)
        modeGroup = requireView().findViewById<RadioGroup>(R.id.widget_modes)
        // Global layout can fire several times; sizing waits for a nonzero widgetsLayout size and
        // then removes the listener so it runs once.
        widgetsLayout?.viewTreeObserver?.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (widgetsLayout!!.width > 0 && widgetsLayout!!.height > 0) {
                    // 容器已加载完成，获取宽高
                    widgetsLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    mWidth = requireView().width
                    mHeight = requireView().height
                    val modeHeight = requireView().findViewById<View>(R.id.widget_header).height
                    // Example: a 1024x600 root with a 120 px header gives main_card and
                    // widget_main 1024x480.
                    val mainHeight = mHeight - modeHeight
                    updateLayout(requireView().findViewById<View>(R.id.main_card), mWidth, mainHeight)
                    // widget_main starts hidden unless mSlideState is already true.
                    updateLayout(requireView().findViewById<View>(R.id.widget_main), mWidth, mainHeight, if(mSlideState.value==true) View.VISIBLE else View.GONE)
                }
            }
        })
        mSlideState.observe(viewLifecycleOwner) {
            requireView().findViewById<View>(R.id.widget_main).apply {
                Log.e(TAG, "------------------observe $it - ${this.visibility}")
                // Visibility changes only between VISIBLE and GONE, so an INVISIBLE slot is left
                // as it is.
                if (it&&this.visibility == View.GONE) {
                    this.visibility = View.VISIBLE
                }
                if (!it&&this.visibility == View.VISIBLE) {
                    this.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Sets a fixed width and height on the view's existing layout params and pushes them through
     * the parent; a null view does nothing, and visibility defaults to VISIBLE.
     */
    fun updateLayout(view: View?, width: Int, height: Int, visibility: Int = View.VISIBLE) {
        view?.apply {
            val layoutParams = this.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            (parent as? ViewGroup)?.updateViewLayout(this, layoutParams)
            this.visibility = visibility
        }
    }

}
