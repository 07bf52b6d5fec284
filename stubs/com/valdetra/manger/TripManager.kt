// Stands for the head unit's trip computer: hands listeners, on the main thread, the trip data the car reports.
package com.valdetra.manger

import android.os.Handler
import android.os.Looper

/** A run reports trip data through the setters; each stores the value and notifies the listeners. */
class TripManager {
    private val listeners = ArrayList<SimpleTripListener>()
    private val handler = Handler(Looper.getMainLooper())

    var speed = 0
        set(value) { field = value; notify { it.onSpeedChanged(value) } }

    /** 1 = miles, any other value = km. */
    var unit = 0
        set(value) { field = value; notify { it.onUnitChanged(value) } }

    /** Degrees, 0..359. */
    var bearing = 0
        set(value) { field = value; notify { it.onBearingChanged(value) } }

    var mileage = 0f
        set(value) { field = value; notify { it.onMileageChanged(value) } }

    /** Milliseconds. */
    var duration = 0L
        set(value) { field = value; notify { it.onDurationChanged(value) } }

    var averageSpeed = 0
        set(value) { field = value; notify { it.onAverageSpeedChanged(value) } }

    /** Recent speeds, newest first. */
    var speedList = ArrayList<Int>()
        set(value) { field = value; notify { it.onSpeedListChanged(value) } }

    /** Registers the listener and hands it the current values at once. */
    fun addOnTripListener(listener: SimpleTripListener) {
        if (listener in listeners) return
        listeners += listener
        listener.onUnitChanged(unit)
        listener.onSpeedChanged(speed)
        listener.onBearingChanged(bearing)
        listener.onMileageChanged(mileage)
        listener.onDurationChanged(duration)
        listener.onAverageSpeedChanged(averageSpeed)
        listener.onSpeedListChanged(speedList)
    }

    fun removeOnTripListener(listener: SimpleTripListener) {
        listeners.remove(listener)
    }

    private fun notify(call: (SimpleTripListener) -> Unit) {
        val run = Runnable { ArrayList(listeners).forEach(call) }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else handler.post(run)
    }

    open class SimpleTripListener {
        open fun onSpeedChanged(speed: Int) {}
        open fun onUnitChanged(unit: Int) {}
        open fun onBearingChanged(bearing: Int) {}
        open fun onMileageChanged(mileage: Float) {}
        open fun onDurationChanged(duration: Long) {}
        open fun onAverageSpeedChanged(speed: Int) {}
        open fun onSpeedListChanged(list: ArrayList<Int>) {}
    }
}
