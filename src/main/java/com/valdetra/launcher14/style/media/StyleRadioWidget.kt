/*
 * Shows a radio card that displays the current frequency, band, unit, station title and cover, and
 * lets the user step or seek stations. Frequency and city changes arrive through LiveData
 * observers; each one cancels and reposts a single runnable on the main handler, so the station
 * lookup runs once, 150 ms after the last change. Prev and next buttons forward to the radio
 * controller, and tapping the card opens the radio activity in the media package. While resumed,
 * the fragment is registered with RadioRes for icon updates.
 */
package com.valdetra.launcher14.style.media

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
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.utils.ActivityUtils

class StyleRadioWidget : CardFragment(R.layout.auto_style_host_radio),
    View.OnClickListener,
    View.OnLongClickListener,
    LauncherApplication.UpdateIcon {

    override fun getBindId(): Int = 1

    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    private var radioFreq: TextView? = null
    private var radioUnit: TextView? = null
    private var mBandTitle: TextView? = null
    internal var radioTitle: TextView? = null
    var expand: ImageView? = null
    internal var radioCover: ImageView? = null

    /**
     * Obtained from the application's ViewModel provider rather than from the fragment's.
     */
    private val radioModel by lazy { LauncherApplication.me.viewModelProvider[RadioModel::class.java] }
    /**
     * Nullable; every button handler uses a safe call, so taps do nothing while no controller is
     * available.
     */
    private val radioCtr: RadioController? by lazy { AutoManager.requestInstance().radioController }
    val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Holds the latest bitmap delivered through onUpdate.
     */
    var mFreqIcon: Bitmap? = null

    /**
     * Resolves the station for the current frequency and city, passing "DEF" when no city is set;
     * an unmatched station leaves the title empty.
     */
    private val updateTitle = Runnable {
        RadioRes.require().handleRadio(radioModel.mFreq.value, mainModel.city.value ?: "DEF") { station, bitmap ->
            radioTitle?.text = station?.title ?: ""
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
        radioTitle = requireView().findViewById(R.id.style_radio_title)
        radioCover = view.findViewById(R.id.style_radio_cover)
        expand = view.findViewById(R.id.expand)

        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)
        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)

        view.setOnClickListener {
            val intent = Intent("com.valdetra.radio")
            intent.setPackage("com.valdetra.media")
            ActivityUtils.startActivitySafely(requireContext(), intent)
        }
        // The band value must be set before any frequency arrives, or the non-null assertion
        // throws.
        radioModel.mFreq.observe(viewLifecycleOwner) { freq ->
            radioFreq?.text = RadioUtils.freq2Text(freq, radioModel.mBand.value!!)
            val isFm = RadioUtils.isFmFreq(freq)
            mBandTitle?.text = if (isFm) "FM" else "AM"
            radioUnit?.text = RadioUtils.unitOfFreq(freq)
            // Removing before reposting debounces the lookup: three frequency changes within 150
            // ms produce one lookup.
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 150)
        }

        // The station lookup depends on the city, so a city change triggers the same debounced
        // refresh.
        mainModel.city.observe(viewLifecycleOwner) { city ->
            Log.e("radio", "------------->>>  mainModel.city.observe :  $city")
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 150)
        }
        expand?.setOnClickListener {
            StyleModel.pipWindowShowing.postValue(false)
        }
        // The expand button stops responding to taps during a call.
        bluetoothModel.isCalling.observe(viewLifecycleOwner) { isCalling ->
            expand?.isClickable = !isCalling
        }
    }

    /**
     * Other views are ignored here; the card's own tap uses the separate lambda.
     */
    override fun onClick(v: View) {
        if (v == radioPrev) {
            radioCtr?.prevStation()
        } else if (v == radioNext) {
            radioCtr?.nextStation()
        }
    }

    /**
     * A long press seeks to the next receivable station instead of stepping, and returns false for
     * other views so their default handling continues.
     */
    override fun onLongClick(v: View): Boolean {
        var handle = true
        if (v == radioPrev) {
            radioCtr?.seekPrevStation()
        } else if (v == radioNext) {
            radioCtr?.seekNextStation()
        } else {
            handle = false
        }
        return handle
    }

    override fun onUpdate(icon: Bitmap) {
        mFreqIcon = icon
    }


    /**
     * The handler is registered first so icon updates arrive, then the title is refreshed at once
     * instead of waiting for an observer.
     */
    override fun onResume() {
        RadioRes.require().addUpdateRadioIconHandler(this)
        updateTitle.run()
        super.onResume()
    }

    override fun onPause() {
        // Unregistering keeps RadioRes from calling back into the fragment while it is paused.
        RadioRes.require().removeUpdateRadioIconHandler(this)
        super.onPause()
    }

}
