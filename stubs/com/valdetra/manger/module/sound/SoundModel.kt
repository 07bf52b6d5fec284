// Stands for the head unit's sound state (volume 0..36, mute, spectrum); a run sets its LiveData.
package com.valdetra.manger.module.sound

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SoundModel : ViewModel() {
    val mCurrentVol: MutableLiveData<Int> = MutableLiveData(10)
    val isMute: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Spectrum bins scaled to 0x7fffff; unset until the car reports one. */
    val spectrumData: MutableLiveData<IntArray> = MutableLiveData()
}
