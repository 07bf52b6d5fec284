package com.valdetra.launcher14.utils

import android.graphics.Bitmap
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.media.MediaFiles
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.radio.entities.RadioStation
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Station info and covers for the radio (by city and frequency) and for online streams (by path).
 * The cover of the tuned station goes to the registered handlers whenever the frequency changes.
 */
class RadioRes private constructor(private val app: LauncherApplication) {

    /** What the online radio views show of a stream. */
    class OnlineInfo(val title: String?, val country: String?, val local: String?, val type: String?)

    companion object {
        private var instance: RadioRes? = null

        fun init(app: LauncherApplication) {
            instance = RadioRes(app)
        }

        fun require(): RadioRes = checkNotNull(instance) { "RadioRes not initialised" }
    }

    private val scope = MainScope()
    private val defRadio by lazy { drawableBitmap(app, R.drawable.radio_station_icon) }
    private val radioIconHandlers = LinkedHashSet<LauncherApplication.UpdateIcon>()
    private var radioIcon: Bitmap? = null

    init {
        app.radioModel.mFreq.observeForever { freq ->
            handleRadio(freq, app.mainModel.city.value ?: "DEF") { _, icon ->
                radioIcon = icon
                icon?.let { radioIconHandlers.toList().forEach { h -> h.onUpdate(it) } }
            }
        }
    }

    /** Calls back on the main thread with the station of freq in city (or null) and its cover. */
    fun handleRadio(freq: Int?, city: String, cb: (station: RadioStation?, bitmap: Bitmap?) -> Unit) {
        scope.launch {
            val (station, cover) = withContext(Dispatchers.IO) {
                val s = freq?.let { RadioProviderUtils.findRadioByCityAndFreq(app.contentResolver, city, it).firstOrNull() }
                s to cover(s?.cover)
            }
            cb(station, cover)
        }
    }

    /** Calls back on the main thread with the online stream's info (null if unknown) and its cover. */
    fun handleOnline(path: String?, cb: (info: OnlineInfo?, bitmap: Bitmap?) -> Unit) {
        scope.launch {
            val (source, cover) = withContext(Dispatchers.IO) {
                val s = path?.let { p -> MediaProviderUtils.onlineRadios(app.contentResolver).firstOrNull { it.path == p } }
                s to cover(s?.cover)
            }
            val title = source?.displayName?.takeIf { it != MediaFiles.UNKNOWN }
            cb(source?.let { OnlineInfo(title, it.country, it.local, it.type) }, cover)
        }
    }

    /** The cover file's bitmap (path + ".png"), or the default icon when there is none or it can't be read. */
    private fun cover(path: String?): Bitmap = path?.let { BitmapUtils.loadBitmap("$it.png") } ?: defRadio

    /** Adds the handler and hands it the current station cover, once known. */
    fun addUpdateRadioIconHandler(h: LauncherApplication.UpdateIcon) {
        radioIconHandlers += h
        radioIcon?.let { h.onUpdate(it) }
    }

    fun removeUpdateRadioIconHandler(h: LauncherApplication.UpdateIcon) {
        radioIconHandlers -= h
    }
}
