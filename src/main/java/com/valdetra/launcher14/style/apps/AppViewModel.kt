package com.valdetra.launcher14.style.apps

import androidx.lifecycle.ViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.LauncherModel
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.apps.LauncherUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The installed launcher apps of the app pages, alphabetical, as LauncherModel reports them.
 */
class AppViewModel : ViewModel() {
    val apps = MutableStateFlow<List<AppMetaData>>(emptyList())

    private val listener = object : LauncherModel.OnAppsChangedListener {
        override fun onChanged(apps: List<AppMetaData>) {
            this@AppViewModel.apps.value = apps.sortedWith(LauncherUtils.ALPHABETICAL_COMPARATOR)
        }
    }

    init {
        LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForAllApps(listener)
    }

    /** Page [page] of [pageSize] apps, again on every change; a fresh list the caller may sort. */
    fun getApps(page: Int, pageSize: Int): Flow<List<AppMetaData>> =
        apps.map { it.drop(page * pageSize).take(pageSize).toMutableList() }

    override fun onCleared() {
        LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForAllApps(listener)
    }
}
