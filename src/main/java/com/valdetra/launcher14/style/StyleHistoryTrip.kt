package com.valdetra.launcher14.style

import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.manger.TripManager
import java.util.Locale
import syu.base.BaseFragment

/**
 * Second StyleInfo page: mileage, duration and average speed of the trip, with their units.
 */
class StyleHistoryTrip : BaseFragment(R.layout.auto_style_host_trip_history) {

    private fun setText(id: Int, text: CharSequence) {
        view?.findViewById<TextView>(id)?.text = text
    }

    val mListener = object : TripManager.SimpleTripListener() {
        override fun onUnitChanged(unit: Int) {
            // Unit 1 selects miles, any other value kilometres.
            setText(R.id.trip_mileage_unit, getText(if (unit == 1) R.string.trip_unit_mi else R.string.trip_unit_km))
            setText(R.id.trip_average_unit, getText(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h))
        }

        override fun onMileageChanged(mileage: Float) {
            setText(R.id.trip_mileage, String.format(Locale.US, "%.2f", mileage))
        }

        override fun onDurationChanged(duration: Long) {
            // Milliseconds shown as hours:minutes, e.g. 5,400,000 ms gives "01:30".
            val min = duration / 60000
            setText(R.id.trip_duration, String.format(Locale.US, "%02d:%02d", min / 60, min % 60))
        }

        override fun onAverageSpeedChanged(speed: Int) {
            setText(R.id.trip_average, speed.toString())
        }
    }

    override fun onResume() {
        // The trip manager hands the current figures on registration.
        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
        super.onResume()
    }

    override fun onPause() {
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        super.onPause()
    }
}
