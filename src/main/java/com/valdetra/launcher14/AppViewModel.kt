package com.valdetra.launcher14

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * App-wide settings of the style screens: vehicle colour, trip-info auto paging (on by default),
 * and the DVR / 360 camera states, unset until someone reports them.
 */
class AppViewModel : ViewModel() {
    val mVehicleColor = MutableLiveData<Int>()
    val mTripAutoPager = MutableLiveData(true)
    val isDvrActive = MutableLiveData<Boolean?>()
    val is360Active = MutableLiveData<Boolean?>()
}
