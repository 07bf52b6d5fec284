package com.valdetra.launcher14

import android.content.ComponentName

object LauncherConstant {
    /** Apps the PiP window may embed: any launcher app but this launcher itself. */
    val pipfilter: (ComponentName) -> Boolean = { it.packageName != LauncherApplication.me.packageName }
}
