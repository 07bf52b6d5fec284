package com.valdetra.launcher14.apps

import android.content.Context
import android.content.pm.LauncherApps
import android.os.Process
import com.valdetra.utils.ActivityUtils
import java.text.Collator

object LauncherUtils {
    private val collator = Collator.getInstance()

    /** By display name, in the locale's order. */
    val ALPHABETICAL_COMPARATOR = Comparator<AppMetaData> { a, b ->
        collator.compare(a.mDisplayName, b.mDisplayName)
    }

    /** Starts the package's launcher activity, if it has one. */
    fun launchApp(ctx: Context, pkg: String) {
        ActivityUtils.startActivitySafely(ctx, pkg)
    }

    /** The label of the package's launcher activity, else the package name. */
    fun getAppTitle(la: LauncherApps, pkg: String): CharSequence =
        la.getActivityList(pkg, Process.myUserHandle()).firstOrNull()?.label ?: pkg
}
