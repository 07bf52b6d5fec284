/*
 * Shows the current speed, its unit and a lamp indicator on a card. A trip listener writes speed
 * and unit into the views and starts or stops the speed animation. The lamp icon follows a
 * LiveData from the shared main model and changes with an animated layout transition. The listener
 * is attached only between onResume and onPause, so trip updates reach the views only while the
 * fragment is resumed.
 */
package com.valdetra.launcher14.card

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.transition.AutoTransition
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.databinding.FragmentSpeedBinding
import com.valdetra.launcher14.utils.beginSequentTransition
import com.valdetra.launcher14.utils.binding
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import syu.base.BaseFragment

class SpeedFragment : BaseFragment(R.layout.fragment_speed) {
    private val binding by binding(FragmentSpeedBinding::bind)

    /**
     * The getter reads the model from the application on every access instead of caching it in the
     * fragment.
     */
    private val mainModel: MainModel
        get() = LauncherApplication.me.mainModel

    val mListener: TripManager.SimpleTripListener = object : TripManager.SimpleTripListener() {
        override fun onSpeedChanged(speed: Int) {
            binding.tvSpeed.text = speed.toString()
            val background: Drawable = binding.animSpeed.getBackground()
            // If the background is not an AnimationDrawable, only the text changes and nothing
            // animates.
            if (background is AnimationDrawable) {
                // Checking isRunning avoids restarting the animation on every update. For example,
                // 40 starts it only if it is stopped, 0 stops it only if it is running, and a
                // negative value changes nothing.
                if (speed > 0 && !background.isRunning()) {
                    background.start()
                } else if (speed == 0 && background.isRunning()) {
                    background.stop()
                }
            }
        }

        override fun onUnitChanged(unit: Int) {
            // 1 selects miles per hour, anything else km/h
            binding.tvSpeedUnit.text = getText(
                if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        mainModel.isLampOn().observe(viewLifecycleOwner) { visible ->
            binding.root.beginSequentTransition(scopeRun = { transition(AutoTransition()) }) {
                binding.ivLight.visibility = if (visible) View.VISIBLE else View.GONE
            }

        }
    }

    override fun onResume() {
        super.onResume()
        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
    }


    override fun onPause() {
        super.onPause()
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
    }
}
