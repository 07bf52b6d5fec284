/*
 * A fragment that shows a small radio control bar: the frequency, its unit, an FM or AM icon, and
 * the station title and cover, with previous and next buttons. Changes to frequency or city
 * schedule the updateTitle runnable on a main-thread handler after 300 ms. That runnable queries
 * the station provider on an IO coroutine, then applies the title and cover on a Main coroutine.
 * Views are looked up in onViewCreated and kept nullable, so the runnable and click handlers do
 * nothing to views that were never bound.
 */
package com.valdetra.launcher14.radio

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.base.MainFragment
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import syu.base.BaseFragment

class RadioControlBar : BaseFragment(R.layout.radio_ctrl_bar), View.OnClickListener,
    View.OnLongClickListener {

    companion object {
        /**
         * Created lazily on first access; every later read of me returns that same fragment
         * object.
         */
        val me: RadioControlBar by lazy { RadioControlBar() }
    }

    private val radioModel: RadioModel by lazy {
        LauncherApplication.me.viewModelProvider
            .get<RadioModel>(
                RadioModel::class.java
            )
    }

    /**
     * Nullable, so the click handlers use safe calls and a tap does nothing when no controller is
     * available.
     */
    private val radioCtr: RadioController? by lazy {
        AutoManager.requestInstance().radioController
    }

    private val mainModel: MainModel by lazy {
        LauncherApplication.me.viewModelProvider
            .get<MainModel>(
                MainModel::class.java
            )
    }

    /**
     * Bound to the main looper, so updateTitle always runs on the UI thread, and its branch for a
     * missing city or frequency can touch views directly.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var radioTitle: TextView? = null
    private var radioCover: ImageView? = null

    // Looks up the station for the current city and frequency and shows its title and cover
    val updateTitle: Runnable = Runnable {
        val freq = radioModel.mFreq.value
        val city = mainModel.city.value
        if (city != null && freq != null) {
            // The provider query runs off the main thread; view updates go back through a separate
            // Main-dispatcher scope.
            CoroutineScope(Dispatchers.IO).launch {
                val list =
                    RadioProviderUtils.findRadioByCityAndFreq(LauncherApplication.me.contentResolver, city, freq)
                if (list.isNotEmpty()) {
                    var bitmap: Bitmap? = null
                    // Only the first matching station is shown when several share the city and
                    // frequency.
                    val station = list[0]
                    val cover = station?.getCover()
                    if (cover != null) {

                        Log.e("radio", "-------------cover: ${cover}.png  ${File("${cover}.png").exists()}")

                        // The stored cover value is a path without its extension, so ".png" is
                        // appended: a cover of "/data/st1" loads "/data/st1.png".
                        bitmap = BitmapUtils.loadBitmap("${cover}.png")
                    }
                    Log.e("radio", "-------------cover bitmap: ${bitmap}")
                    CoroutineScope(Dispatchers.Main).launch {

                        radioTitle?.text = station?.getTitle() ?: ""
                        if (bitmap != null) {
                            radioCover?.setImageBitmap(bitmap)
                        } else {
                            radioCover?.setImageResource(R.drawable.radio_station_icon)
                        }

                    }
                } else {
                    // No station for this frequency in this city: the title and cover are reset.
                    CoroutineScope(Dispatchers.Main).launch {
                        radioTitle?.text = ""
                        radioCover?.setImageResource(R.drawable.radio_station_icon)
                    }
                }
            }
        } else {
            radioTitle?.text = ""
            radioCover?.setImageResource(R.drawable.radio_station_icon)
        }
    }
    private var panelSwitch: CheckBox? = null
    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    private var radioFreq: TextView? = null
    private var radioUnit: TextView? = null
    private var radioType: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        panelSwitch = requireView().findViewById(R.id.radio_ctr_pannel_switch)
        radioPrev = requireView().findViewById(R.id.radio_ctr_prev)
        radioNext = requireView().findViewById(R.id.radio_ctr_next)
        radioFreq = requireView().findViewById(R.id.radio_ctr_freq)
        radioUnit = requireView().findViewById(R.id.radio_ctr_unit)
        radioTitle = requireView().findViewById(R.id.radio_ctr_channel_title)
        radioType = requireView().findViewById(R.id.radio_ctr_band_name)
        // If the image is not decoded, the default station icon is used instead.
        radioCover = view.findViewById<ImageView?>(R.id.radio_ctr_cover)

        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)
        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)

        radioCover?.setOnClickListener {
            try {
                val activity = requireActivity()
                // Setting the package limits the match to that one app; any exception, such as no
                // matching activity, is caught, so the tap does nothing.
                val intent = Intent("com.valdetra.radio")
                intent.setPackage("com.valdetra.radio")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }


        radioModel.mFreq.observe(viewLifecycleOwner) {
            // The text depends on the current band as well as the frequency, and mBand is asserted
            // to be non-null here.
            radioFreq?.setText(RadioUtils.freq2Text(it, radioModel.mBand.value!!))
            val isFm = RadioUtils.isFmFreq(it)
            radioType?.setImageResource(if (isFm) R.drawable.radio_ctr_fm else R.drawable.radio_ctr_am)
            radioUnit?.text = RadioUtils.unitOfFreq(it)
            // Removing before posting collapses bursts: three frequency steps within 300 ms lead
            // to a single lookup, using the last value.
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 300)
        }

        val fragment = parentFragment as? MainFragment
        // The checkbox and the parent's mSlideState mirror each other. Setting isChecked to its
        // current value does not fire this listener again, so the two do not loop. If the parent
        // is not a MainFragment, fragment is null and the switch changes nothing.
        panelSwitch?.setOnCheckedChangeListener { _, isChecked ->
            fragment?.mSlideState?.postValue(isChecked)
        }
        fragment?.mSlideState?.observe(
            viewLifecycleOwner
        ) {
            panelSwitch?.isChecked = it
        }

        // The station depends on both city and frequency, so a city change schedules the same
        // delayed lookup.
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  ${it}")
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 300)
        }

    }

    override fun onClick(v: View) {
        // The clicked view is matched against the stored references; other views are ignored.
        when (v) {
            radioPrev -> {
                radioCtr?.prevStation()
            }

            radioNext -> {
                radioCtr?.nextStation()
            }
        }
    }

    /**
     * Returning true consumes the long press, so the plain click action does not also run after a
     * seek.
     */
    override fun onLongClick(v: View): Boolean {
        return when (v) {
            radioPrev -> {
                radioCtr?.seekPrevStation()
                true
            }

            radioNext -> {
                radioCtr?.seekNextStation()
                true
            }

            else -> false
        }
    }
}
