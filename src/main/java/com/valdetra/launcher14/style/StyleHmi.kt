/*
 * Fragment that runs a 3D HMI scene at 45 frames per second and feeds vehicle state into the
 * engine's event bus. When the engine reports it has started, it observes the four door flags and
 * the vehicle colour, and listens for trip updates. Each change is posted as an HMIState event.
 * onPause drops all of these and clears the guard flag, so a later engine start can register them
 * again.
 */
package com.valdetra.launcher14.style

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.valdetra.hmi.DoorState
import com.valdetra.hmi.EventManager
import com.valdetra.hmi.HMIState
import com.valdetra.hmi.HmiApp
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.lib3d.Jme3Scene
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel


class StyleHmi : Jme3Scene(), HmiApp.EngineStateCallback {

    private var isRegistered = false

    private val appModel by lazy {
        LauncherApplication.me.getViewModelProvider()[AppViewModel::class.java]
    }

    private val mainModel by lazy {
        LauncherApplication.me.getViewModelProvider()[MainModel::class.java]
    }

    private val eventManager get() = EventManager.manager

    val mH by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Null whenever jmeApplication is not an HmiApp, which makes setEngineCallback do nothing and
     * stops speed events from being posted.
     */
    private val hmiApp get() = jmeApplication as? HmiApp

    override fun config() {
        super.config()
        frameRate = 45
        appClass = HmiApp::class.java.canonicalName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onEngineStart reaches this fragment only through this callback registration.
        hmiApp?.setEngineCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onEngineStart() {
        addObservers()
    }

    private fun addObservers() {
        if (isRegistered) return

        // This is set as soon as the block is queued, before it runs, so a second call in between
        // still returns early; a pause in between clears it, and the block then adds nothing.
        isRegistered = true
        activity?.runOnUiThread {
            if (!isRegistered) return@runOnUiThread
            // Pushes the current colour at once if one is set; a null value posts nothing.
            appModel.mVehicleColor.value?.let {
                eventManager?.post(HMIState.COLOR.value, it)
            }

            mainModel.isDoorFlOpened.observe(viewLifecycleOwner) {
                // Door indices are fixed per door: front-left 0, front-right 1, rear-left 2,
                // rear-right 3. They do not follow the order of these calls.
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(0, it))
            }

            mainModel.isDoorRlOpened.observe(viewLifecycleOwner) {
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(2, it))
            }

            mainModel.isDoorFrOpened.observe(viewLifecycleOwner) {
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(1, it))
            }

            mainModel.isDoorRrOpened.observe(viewLifecycleOwner) {
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(3, it))
            }

            appModel.mVehicleColor.observe(viewLifecycleOwner) {
                eventManager?.post(HMIState.COLOR.value, it)
            }

            LauncherApplication.me.mTripManager.addOnTripListener(mListener)
        }
    }

    // 移除监听
    private fun removeObservers() {
        Log.e("Jme3", "StyleHmi ------->>>> removeObservers  ==>> ")
        // removeObservers clears every observer tied to this owner on each LiveData, not only the
        // ones added in addObservers.
        mainModel.isDoorFlOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorFrOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorRrOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorRlOpened.removeObservers(viewLifecycleOwner)
        appModel.mVehicleColor.removeObservers(viewLifecycleOwner)

        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)

        isRegistered = false
    }

    private val mListener = object : TripManager.SimpleTripListener() {

        // The last unit label; only onUnitChanged sets it, and onSpeedChanged sends whatever it
        // holds.
        var sUnit = ""

        override fun onSpeedChanged(speed: Int) {
            if (hmiApp != null) {
                // Speed 60 while resumed posts 60f; while not resumed, 0f is posted instead.
                eventManager?.post(HMIState.SPEED.value, if (isResumed) speed.toFloat() else 0f, false)
                eventManager?.post(HMIState.SPEED_UNIT.value, sUnit)
            }
        }

        override fun onUnitChanged(unit: Int) {
            // Unit 1 selects miles per hour; any other value selects kilometres per hour.
            sUnit = resources.getString(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h)
        }
    }

    override fun handleError(errorMsg: String?, t: Throwable?) {
        // Removes the pip window task before the base error handling runs.
        LauncherApplication.me.mLauncherModel.pipWindow?.removeTask()
        super.handleError(errorMsg, t)
    }

    override fun onPause() {
        // Runs on every pause, and resets isRegistered so that addObservers can register again.
        removeObservers()
        super.onPause()
    }
}
