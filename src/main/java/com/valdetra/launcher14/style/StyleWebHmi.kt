/*
 * Loads a bundled HTML page into the window's web view and forwards vehicle data to the page's
 * script as named messages: vehicle_speed, vehicle_speed_unit, vehicle_door and vehicle_color. The
 * page reports back through InfoManager, which is registered in onViewCreated and unregistered in
 * onDestroy, and its engine_state events drive onReceive. On onLoad the window starts observing
 * the vehicle color. On onStart it starts watching the doors, adds the trip listener for speed and
 * unit, and pushes the current color. Trip updates are turned off on the page's onDestroy event
 * and again when the window itself is destroyed.
 */
package com.valdetra.launcher14.style

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.valdetra.hmi.BaseHmiWindow
import com.valdetra.hmi.Info
import com.valdetra.hmi.InfoManager
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.vehicle.VehicleModel

class StyleWebHmi : BaseHmiWindow() {
    /**
     * Counter for the test runnable. The modulo keeps it in 0..17, so the speeds sent cycle 0, 10,
     * … 170.
     */
    var cnt: Int = 0

    private val appModel by lazy {
        LauncherApplication.me.getViewModelProvider()[AppViewModel::class.java]
    }

    private val vehicleModel by lazy {
        LauncherApplication.me.getViewModelProvider()[VehicleModel::class.java]
    }

    val mainModel by lazy {
        LauncherApplication.me.getViewModelProvider()[MainModel::class.java]
    }

    private val infoManager by lazy {
        InfoManager.getManager()
    }

    /**
     * Sends a made-up speed. Inside the page's reply callback it logs the reply, reposts itself on
     * mH one second later and advances cnt. Each send therefore waits for the page to answer
     * before the next is scheduled.
     */
    val test: Runnable = object : Runnable {
        override fun run() {
            mWebView?.let {
                it.sendMessage2JsScript(
                    "vehicle_speed", (cnt * 10).toString()
                ) {
                    Log.e("Hmi", "====>> $it")
                    mH?.postDelayed(this, 1000)
                    cnt++
                    cnt %= 18
                }

            }
        }
    }

    /**
     * Listener on the application's TripManager. It is added on the page's onStart event and
     * removed on the page's onDestroy event or when this window is destroyed.
     */
    private val mListener = object : TripManager.SimpleTripListener() {
        // Holds the last unit text sent to the page. It stays empty until the first onUnitChanged
        // call.
        var sUnit = ""
        override fun onSpeedChanged(speed: Int) {
            mWebView?.apply {
                this.sendMessage2JsScript(
                    "vehicle_speed",
                    speed.toString()
                )
            }
        }

        override fun onUnitChanged(unit: Int) {
            // A unit of 1 picks the mi/h string; any other value picks km/h.
            sUnit =
                if (unit == 1) resources.getString(R.string.speed_unit_mi_h) else resources.getString(
                    R.string.speed_unit_km_h
                )
            mWebView?.apply {
                sendMessage2JsScript(
                    "vehicle_speed_unit",
                    sUnit
                )
            }
        }
    }

    /**
     * Maps true to open_fl and false to close_fl under vehicle_door. mDoorFr below does the same
     * with the _fr suffix.
     */
    private val mDoorFl = Observer<Boolean> {
        mWebView?.apply {
            sendMessage2JsScript(
                "vehicle_door", if (it) "open_fl" else "close_fl"
            )
        }

    }

    private val mDoorFr = Observer<Boolean> {
        mWebView?.apply {
            sendMessage2JsScript(
                "vehicle_door", if (it) "open_fr" else "close_fr"
            )
        }
    }

    private val mColorHandler = Observer<Int> {
        fixColor(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is loaded and the JS receiver registered only when a web view exists; otherwise
        // onReceive never gets page events.
        mWebView?.apply {
            this.loadData("file:///android_asset/hmi/index.html")
            infoManager.registerJsInfoReceiver(this, this@StyleWebHmi)
        }
    }

    override fun onDestroy() {
        // Removes the trip listener here too, so it cannot outlive the window even if the page
        // never sent its onDestroy event.
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        mWebView?.apply {
            infoManager.unregisterJsInfoReceiver(this, this@StyleWebHmi)
        }
        super.onDestroy()
    }

    override fun onResume() {
        Log.e("Hmi", "====>> onResume $mWebView")
        super.onResume()
    }

    override fun onPause() {
        Log.e("Hmi", "====>> onPause $mWebView")

        super.onPause()
    }

    override fun onDetach() {
        Log.e("Hmi", "====>> onDetach ")
        super.onDetach()
    }

    override fun onDestroyView() {
        Log.e("Hmi", "====>> onDestroyView")
        super.onDestroyView()
    }

    // Sends an ARGB color to the page as "#RRGGBBAA"
    private fun fixColor(color: Int) {
        val alpha = (color shr 24) and 0xFF
        val red = (color shr 16) and 0xFF
        val green = (color shr 8) and 0xFF
        val blue = color and 0xFF
        // Example: 0x80FF0000 gives alpha 0x80, red 0xFF, green 0 and blue 0, so the string is
        // #FF000080.
        val rgbaColor = String.format("#%02X%02X%02X%02X", red, green, blue, alpha)
        mWebView?.apply {
            this.sendMessage2JsScript("vehicle_color", rgbaColor)
        }

    }

    /**
     * Only engine_state events are handled. Other events, and engine_state values other than
     * onLoad, onStart and onDestroy, do nothing.
     */
    override fun onReceive(info: Info) {
        Log.e("Hmi", "====>> onReceive info: $info ")
        info.let {
            when (it.event) {
                "engine_state" -> {
                    when (it.value) {
                        "onLoad" -> {
                            // Bound to viewLifecycleOwner, so the observer goes away with the
                            // view. LiveData also delivers an already-set color at once.
                            appModel.mVehicleColor.observe(viewLifecycleOwner, mColorHandler)
                        }

                        "onDisable" -> {}
                        "onEnable" -> {}

                        "onStart" -> {
                            // Observing again with the same observer and owner adds no second
                            // registration, so a repeated onStart does not double door messages.
                            vehicleModel.mDoorLf.observe(viewLifecycleOwner, mDoorFl)
                            vehicleModel.mDoorRf.observe(viewLifecycleOwner, mDoorFr)
                            LauncherApplication.me.mTripManager.addOnTripListener(mListener)
                            // Sends the current color right away rather than waiting for a change.
                            // Nothing is sent while the color is null.
                            appModel.mVehicleColor.value?.let { color -> fixColor(color) }
                        }


                        "onDestroy" -> {
                            LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
