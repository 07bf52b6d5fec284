// Stands for the head unit's sound control: volume() sets SoundModel's volume; every call is recorded.
package com.valdetra.manger.module.sound

class SoundController(private val model: SoundModel, private val sent: MutableList<String>) {
    /** Sets the volume and, as a head unit does, ends a mute. */
    fun volume(volume: Int) {
        sent += "volume($volume)"
        if (model.isMute.value == true) model.isMute.value = false
        model.mCurrentVol.value = volume
    }

    /** Asks the system to show its volume bar. */
    fun volBarUi(show: Boolean) {
        sent += "volBarUi($show)"
    }
}
