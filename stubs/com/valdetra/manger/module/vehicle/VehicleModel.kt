// Stands for the head unit's vehicle state (front doors); a run sets its LiveData.
package com.valdetra.manger.module.vehicle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VehicleModel : ViewModel() {
    val mDoorLf: MutableLiveData<Boolean> = MutableLiveData(false)
    val mDoorRf: MutableLiveData<Boolean> = MutableLiveData(false)
}
