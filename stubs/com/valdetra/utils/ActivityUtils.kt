// Stands for the maker's activity helpers: starting activities without throwing.
package com.valdetra.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtils {
    /** Starts the package's launcher activity; false when there is none or the start fails. */
    fun startActivitySafely(context: Context, pkg: String?): Boolean {
        val intent = pkg?.let { context.packageManager.getLaunchIntentForPackage(it) } ?: return false
        return startActivitySafely(context, intent)
    }

    fun startActivitySafely(context: Context, intent: Intent): Boolean = try {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}
