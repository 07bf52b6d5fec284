package com.valdetra.launcher14.apps

import android.content.ComponentName
import android.graphics.drawable.Drawable
import android.view.View
import java.util.function.Consumer
import syu.base.PipWindow

/**
 * One launchable app. The display name "NULL" marks the "add app" placeholder; equality is
 * identity.
 */
class AppMetaData(
    val mDisplayName: String,
    val componentName: ComponentName,
    val mIcon: Drawable?,
) {
    /** Starts the app; the view gives the context. */
    var mLaunchCallback: Consumer<View>? = null

    /** Starts the app in the given PiP window. */
    var mPipLaunchCallback: Consumer<PipWindow>? = null

    var isSystemApp = false
}
