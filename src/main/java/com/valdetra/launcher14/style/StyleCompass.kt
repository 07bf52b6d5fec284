/*
 * Shows a compass heading and, when its text views are present, the current position in degrees,
 * minutes and seconds. Bearing updates arrive through a trip listener that is registered in
 * onResume and removed in onPause, so it only touches the view while the fragment is resumed.
 * Buttons open a settings fragment or start an activity by package name.
 */
package com.valdetra.launcher14.style

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.views.CompassView
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.utils.ActivityUtils
import syu.base.BaseFragment

class StyleCompass : BaseFragment(R.layout.auto_style_host_compass) {
    val mBearingName by lazy {
        resources.getStringArray(R.array.direction)
    }
    /**
     * Built once and linked back to this fragment, so every click on the settings button reuses
     * the same instance.
     */
    val settingsFragment = StyleSettings().apply {
        fragment = this@StyleCompass
    }
    val mainModel by lazy {
        // Obtained from the application-wide provider, so the location data is shared outside this
        // fragment.
        LauncherApplication.me.getViewModelProvider()[MainModel::class.java]
    }
    var mLatitudeTv: TextView? = null
    var mLongitudeTv: TextView? = null

    val mListener: TripManager.SimpleTripListener = object : TripManager.SimpleTripListener() {
        override fun onBearingChanged(bearing: Int) {
            var bearing = bearing
            // The compass view gets the raw bearing; only the title text uses the normalized
            // value.
            requireView().findViewById<CompassView>(R.id.compass_info).setBearing(bearing)
            // Removes or adds only one 360 step, so 370 becomes 10 but 725 becomes 365.
            if (bearing >= 360) {
                bearing -= 360
            } else if (bearing < 0) {
                bearing += 360
            }
            // Index of the 45-degree sector centred on the bearing
            val i = ((bearing + 22.5) / 45f).toInt()
            requireView().findViewById<TextView>(R.id.compass_bearing_title).text =
                mBearingName[i % mBearingName.size] + "    " + bearing + "°"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first direction name and 0° are shown until the first bearing callback arrives.
        requireView().findViewById<TextView>(R.id.compass_bearing_title).text =
            mBearingName[0] + "    0°"
        view.findViewById<View>(R.id.trip_settings_btn)?.apply {
            setOnClickListener {
                startFragmentWithAnimator(
                    this@StyleCompass, settingsFragment,
                    R.anim.fade_enter, R.anim.fade_exit
                )
            }
        }
        view.findViewById<View>(R.id.trip_record_btn)?.apply {
            setOnClickListener {
                ActivityUtils.startActivitySafely(
                    requireContext(),
                    "com.valdetra.vehiclehistory"
                )
            }
        }
        // The observer is registered only if at least one coordinate view exists when the view is
        // created.
        if (mLatitudeTv != null || mLongitudeTv != null) {
            // Show longitude and latitude as degrees, minutes and seconds
            mainModel.mLocation.observe(viewLifecycleOwner) {
                // Index 0 is shown as longitude and index 1 as latitude; for 121.5 the degrees are
                // 121, the minutes 30.0, the whole minutes 30 and the seconds 0.
                var coordinate = it[0]
                var degrees = coordinate.toInt().toFloat()
                var minutes = (coordinate - degrees) * 60.0f
                var wholeMinutes = minutes.toInt().toFloat()
                mLongitudeTv?.text = getString(R.string.trip_longitude_title) + ":" +
                        degrees.toInt() + "°" + wholeMinutes.toInt() + "'" + ((minutes - wholeMinutes) * 60.0f).toInt() + "″"
                coordinate = it[1]
                degrees = coordinate.toInt().toFloat()
                minutes = (coordinate - degrees) * 60.0f
                wholeMinutes = minutes.toInt().toFloat()
                mLatitudeTv?.text = getString(R.string.trip_latitude_title) + ":" +
                        degrees.toInt() + "°" + wholeMinutes.toInt() + "'" + ((minutes - wholeMinutes) * 60.0f).toInt() + "″"
            }
        }
    }

    override fun onResume() {
        // Registering here rather than in onViewCreated keeps requireView in the listener from
        // running while no view exists.
        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
        super.onResume()
    }

    override fun onPause() {
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        super.onPause()
    }
}
