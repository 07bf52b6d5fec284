package com.valdetra.launcher14.utils

import androidx.lifecycle.MutableLiveData

/**
 * Shared PiP state of the style host: whether the app page covers the home pager, and whether the
 * PiP window is active (StyleHome may resume only then).
 */
object PipState {
    val showAppPage = MutableLiveData(false)
    val activePipState = MutableLiveData(true)

    fun showAppPage(show: Boolean) {
        showAppPage.value = show
    }

    fun setActivePip(active: Boolean) {
        activePipState.value = active
    }
}
