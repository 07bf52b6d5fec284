// Stands for one phone linked to the head unit's Bluetooth in multi-device mode.
package com.valdetra.manger.module.bt

/** States above 1 mean connected; battery is a percentage. */
data class SlaveDevice(val index: Int, val name: String?, val hfpState: Int, val a2dpState: Int, val battery: Int) {
    /** True for the device whose media plays. */
    fun checkA2dp() = a2dpState > 1
}
