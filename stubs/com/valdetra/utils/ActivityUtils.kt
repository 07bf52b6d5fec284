// Stands for the maker's activity helpers: starting activities without throwing.
package com.valdetra.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtils {
    /** Starts the package's launcher activity; nothing happens when there is none or the start fails. */
    fun startActivitySafely(context: Context, pkg: String?) {
        pkg?.let { context.packageManager.getLaunchIntentForPackage(it) }?.let { startActivitySafely(context, it) }
    }

    fun startActivitySafely(context: Context, intent: Intent) {
        try {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
