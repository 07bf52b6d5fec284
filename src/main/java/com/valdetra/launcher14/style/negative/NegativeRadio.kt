/*
 * A launcher fragment card that shows the current radio frequency, band and unit, with previous
 * and next buttons and a cover image. It observes the frequency and city LiveData. Each change
 * cancels and reposts a delayed runnable that asks RadioRes for a station bitmap for the cover.
 * Taps step between stations, and long presses seek. The fragment registers for icon updates only
 * between onResume and onPause.
 */
package com.valdetra.launcher14.style.negative

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.utils.ActivityUtils

import syu.base.BaseFragment

class NegativeRadio : BaseFragment(R.layout.style_negative_radio),
    View.OnClickListener, View.OnLongClickListener,
    LauncherApplication.UpdateIcon {

    companion object {
        val me = NegativeRadio()
    }

    private var mBandTitle: TextView? = null

    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    private var radioFreq: TextView? = null
    private var radioUnit: TextView? = null
    var radioCover: ImageView? = null
    var mFreqIcon: Bitmap? = null

    private val radioModel by lazy {
        LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }
    private val radioCtr: RadioController? by lazy { AutoManager.requestInstance().radioController }

    private val mainModel by lazy {
        LauncherApplication.me.viewModelProvider.get(MainModel::class.java)
    }

    val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Falls back to "DEF" when no city is known yet. Only the bitmap from the callback is used,
     * and the station argument is ignored.
     */
    private val updateTitle = Runnable {
        RadioRes.require().handleRadio(radioModel.mFreq.value, mainModel.city.value ?: "DEF") { station, bitmap ->
            radioCover?.setImageBitmap(bitmap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioPrev = requireView().findViewById(R.id.style_radio_prev)
        radioNext = requireView().findViewById(R.id.style_radio_next)
        radioFreq = requireView().findViewById(R.id.style_radio_freq)
        radioUnit = requireView().findViewById(R.id.style_radio_unit)
        mBandTitle = requireView().findViewById(R.id.style_radio_band_name)
        radioCover = view.findViewById(R.id.style_radio_cover)

        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)
        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)
        radioCover?.setOnClickListener {

            ActivityUtils.startActivitySafely(requireContext(), Intent("com.valdetra.radio").apply {
                `package` = "com.valdetra.media"
            })

        }

        radioModel.mFreq.observe(viewLifecycleOwner) {
            // The `!!` throws if mBand has no value when the first frequency arrives.
            radioFreq?.text = RadioUtils.freq2Text(it, radioModel.mBand.value!!)
            // Any frequency that isFmFreq rejects is labelled AM.
            val radioFreqBand = if (RadioUtils.isFmFreq(it)) "FM" else "AM"
            mBandTitle?.text = radioFreqBand
            radioUnit?.text = RadioUtils.unitOfFreq(it)
            // Removing before posting debounces the lookup. Frequency changes at 0 ms and 100 ms
            // run it only once, at 250 ms.
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 150L)
        }
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  $it")
            // A city change reuses the same pending runnable. A frequency change and a city change
            // close together therefore trigger a single lookup.
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 150L)
        }

    }
    override fun onClick(v: View) {
        when (v) {
            radioPrev -> radioCtr?.prevStation()
            radioNext -> radioCtr?.nextStation()
            else -> {}
        }
    }

    /**
     * Returns true only for the two buttons, so any other view keeps its default long-click
     * behaviour.
     */
    override fun onLongClick(v: View): Boolean {
        when (v) {
            radioPrev -> radioCtr?.seekPrevStation()
            radioNext -> radioCtr?.seekNextStation()
            else -> return false
        }
        return true
    }

    /**
     * Only stores the latest icon. Nothing in this class draws it.
     */
    override fun onUpdate(icon: Bitmap) {
        mFreqIcon = icon
    }

    override fun onResume() {
        RadioRes.require().addUpdateRadioIconHandler(this)
        // Runs the lookup at once, so the cover matches the current frequency without waiting for
        // a LiveData change.
        updateTitle.run()
        super.onResume()
    }

    override fun onPause() {
        // Unregisters the handler added in onResume, so icon updates stop while the fragment is
        // paused.
        RadioRes.require().removeUpdateRadioIconHandler(this)
        super.onPause()
    }
}
