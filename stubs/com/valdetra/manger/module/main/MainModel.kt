// Stands for the head unit's main state (audio source, lamp, doors, location, carlink); a run sets its LiveData.
package com.valdetra.manger.module.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainModel : ViewModel() {
    /** Current audio source: 1 radio, 3 Bluetooth audio, 7 online radio, 8 music, 10 third-party media. */
    val appId: MutableLiveData<Int> = MutableLiveData(8)

    /** Region key of the radio station lookup; "DEF" is the key the app itself falls back to. */
    val city: MutableLiveData<String> = MutableLiveData("DEF")

    /** [longitude, latitude] in decimal degrees. */
    val mLocation: MutableLiveData<FloatArray> = MutableLiveData(floatArrayOf(0f, 0f))
    val isDoorFlOpened: MutableLiveData<Boolean> = MutableLiveData(false)
    val isDoorFrOpened: MutableLiveData<Boolean> = MutableLiveData(false)
    val isDoorRlOpened: MutableLiveData<Boolean> = MutableLiveData(false)
    val isDoorRrOpened: MutableLiveData<Boolean> = MutableLiveData(false)
    private val lampOn = MutableLiveData(false)

    /** Carlink state; byte 0 == 5 means connected. */
    private val mobileLink = MutableLiveData(0)

    fun isLampOn(): MutableLiveData<Boolean> = lampOn

    fun getMobileLink(): MutableLiveData<Int> = mobileLink
}
