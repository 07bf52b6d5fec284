// Stands for the head unit's radio state (band, preset, frequency, preset tables); RadioController moves it.
package com.valdetra.manger.module.radio

import android.util.SparseIntArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Units and keys as in RadioUtils. Factory presets spread evenly: FM 87.5 MHz + 1.2 MHz steps, AM 522 kHz + 90 kHz steps. */
class RadioModel : ViewModel() {
    val mBand: MutableLiveData<Int> = MutableLiveData(0x10000)
    val mFreq: MutableLiveData<Int> = MutableLiveData(8750)

    /** Preset key of the tuned preset, -1 when the frequency is no preset. */
    val mChannel: MutableLiveData<Int> = MutableLiveData(0x10000)

    /** Tuner region code. */
    val mArea: MutableLiveData<Int> = MutableLiveData(0)
    val mFmChannels: MutableLiveData<SparseIntArray> =
        MutableLiveData(SparseIntArray().apply { for (i in 0 until 18) put(0x10000 + i, 8750 + 120 * i) })
    val mAmChannels: MutableLiveData<SparseIntArray> =
        MutableLiveData(SparseIntArray().apply { for (i in 0 until 12) put(i, 522 + 90 * i) })
    val fmChannelsChanged: MutableLiveData<Boolean> = MutableLiveData(false)
    val amChannelsChanged: MutableLiveData<Boolean> = MutableLiveData(false)
}
