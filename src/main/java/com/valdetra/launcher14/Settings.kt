/*
 * Stores ordered component lists in the private preferences file launcher_settings, each as one
 * string of flattened names joined by ';'.
 */
package com.valdetra.launcher14

import android.content.ComponentName
import android.content.Context

/**
 * Saved component lists, in order, as flattened names in SharedPreferences. The "-/-" placeholder
 * is kept like any other name.
 */
class Settings(context: Context) {
    companion object {
        const val KEY_EMBEDDED_APPS_NAME = "embedded_apps"
        private const val KEY_COMMON_APPS = "common_apps"
    }

    private val prefs = context.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE)

    var commonApps: List<ComponentName>
        get() = getComponentNames(KEY_COMMON_APPS)
        set(value) = setComponentNames(KEY_COMMON_APPS, value)

    /**
     * A missing key gives an empty list, and any token ComponentName cannot unflatten is dropped,
     * so order is kept only among the valid names.
     */
    fun getComponentNames(key: String): List<ComponentName> =
        prefs.getString(key, null)?.split(';')?.mapNotNull { ComponentName.unflattenFromString(it) }
            ?: emptyList()

    fun setComponentNames(key: String, names: List<ComponentName>) {
        // apply writes to disk in the background; a following read in this process already sees
        // the new value.
        prefs.edit().putString(key, names.joinToString(";") { it.flattenToString() }).apply()
    }
}
