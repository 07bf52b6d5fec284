/*
 * Holds two app-wide LiveData flags, for the pip window and its overlay.
 */
package com.valdetra.launcher14.style

import androidx.lifecycle.MutableLiveData

object StyleModel {
    val pipWindowShowing: MutableLiveData<Boolean> = MutableLiveData()
    val pipOverlayShowing: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * setValue must run on the main thread, so the first access must happen there.
     */
    init {
        pipWindowShowing.value = true
        pipOverlayShowing.value = false
    }
}
