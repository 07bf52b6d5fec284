/*
 * Keeps two cached lists of launcher activities read from the package manager: every one, and
 * those passing LauncherConstant.pipfilter. Each list is built on its first request and dropped
 * when a package is added, removed or changed. The all-apps listeners then get the reload at once,
 * and the PiP listeners get theirs in a task posted to the main looper. Every AppMetaData built
 * here carries a callback that starts its activity as a new task and one that starts it in a PiP
 * window; the PiP one records that window in pipWindow and the app in LauncherApplication.pipApp.
 */
package com.valdetra.launcher14

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Handler
import android.os.Looper
import com.valdetra.embed.EmbeddedWindow
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.utils.ActivityUtils
import java.util.function.Consumer
import syu.base.PipWindow

/**
 * The installed launcher apps, read from the package manager: all of them, and those the PiP
 * window may embed. Package changes reload them; listeners hear on the main thread.
 */
class LauncherModel(private val context: Context) {

    interface OnAppsChangedListener {
        fun onChanged(apps: List<AppMetaData>)
    }

    /** The PiP window an app was last started in. */
    var pipWindow: PipWindow? = null

    /**
     * Main-looper handler; postUpdatePips runs the PiP rescan through it.
     */
    private val mH = Handler(Looper.getMainLooper())
    /**
     * A LinkedHashSet keeps registration order for notify and ignores a listener added twice.
     */
    private val allListeners = LinkedHashSet<OnAppsChangedListener>()
    private val pipListeners = LinkedHashSet<OnAppsChangedListener>()
    /**
     * Null means not loaded yet or invalidated by a package broadcast; allApps() and pipApps()
     * reload on the next read.
     */
    private var allApps: List<AppMetaData>? = null
    private var pipApps: List<AppMetaData>? = null

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_CHANGED)
            addDataScheme("package")
        }
        // With no handler given, onReceive runs on the main thread, so the all-apps reload and its
        // callbacks happen there synchronously.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                allApps = null
                notify(allListeners, allApps())
                postUpdatePips()
            }
        }, filter)
    }

    fun registerOnAppsChangedListenerForAllApps(l: OnAppsChangedListener) {
        allListeners += l
        // The new listener gets the list at once, loading it first if nothing is cached.
        l.onChanged(allApps())
    }

    fun unregisterOnAppsChangedListenerForAllApps(l: OnAppsChangedListener) {
        allListeners -= l
    }

    fun registerOnAppsChangedListenerForPipApps(l: OnAppsChangedListener) {
        pipListeners += l
        l.onChanged(pipApps())
    }

    fun unregisterOnAppsChangedListenerForPipApps(l: OnAppsChangedListener) {
        pipListeners -= l
    }

    /** Rescans the PiP apps, then tells the PiP listeners. */
    fun postUpdatePips() {
        mH.post {
            pipApps = null
            // Clearing first makes pipApps() query the package manager again instead of returning
            // the old filtered list.
            notify(pipListeners, pipApps())
        }
    }

    /** The apps of the saved components, in saved order; unknown ones (and "-/-") are left out. */
    fun getBestApps(ctx: Context, cns: List<ComponentName>): MutableList<AppMetaData> =
        cns.mapNotNullTo(ArrayList()) { cn -> allApps().firstOrNull { it.componentName == cn } }

    /** The saved PiP apps that are still installed and pass filter, in saved order. */
    fun checkLastApps(
        cns: ArrayList<ComponentName>,
        filter: (ComponentName) -> Boolean = LauncherConstant.pipfilter,
    ): MutableList<AppMetaData> = getBestApps(context, cns.filter(filter))

    /**
     * The Elvis operator caches the first load; later calls return the same list until a package
     * broadcast clears it.
     */
    private fun allApps() = allApps ?: load().also { allApps = it }

    /**
     * Queries the package manager on its own rather than filtering the cached allApps list.
     */
    private fun pipApps() =
        pipApps ?: load().filter { LauncherConstant.pipfilter(it.componentName) }.also { pipApps = it }

    /**
     * Copies the set before iterating, so a listener may unregister itself inside onChanged
     * without breaking the loop.
     */
    private fun notify(listeners: Set<OnAppsChangedListener>, apps: List<AppMetaData>) =
        listeners.toList().forEach { it.onChanged(apps) }

    private fun load(): List<AppMetaData> {
        val pm = context.packageManager
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // With flags 0 every activity matching MAIN and LAUNCHER is returned; a package with two
        // such activities gives two entries.
        return pm.queryIntentActivities(main, 0).map { app(it) }
    }

    private fun app(ri: ResolveInfo): AppMetaData {
        val pm = context.packageManager
        val ai = ri.activityInfo
        val cn = ComponentName(ai.packageName, ai.name)
        return AppMetaData(ri.loadLabel(pm).toString(), cn, ri.loadIcon(pm)).apply {
            // The infix and binds tighter than !=, so this tests whether the FLAG_SYSTEM bit is
            // set.
            isSystemApp = ai.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
            mLaunchCallback = Consumer { v ->
                val intent = Intent.makeMainActivity(cn).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.startActivitySafely(v.context, intent)
            }
            mPipLaunchCallback = Consumer { w ->
                pipWindow = w
                (w as? EmbeddedWindow)?.launchTask(cn)
                // Set even when w is not an EmbeddedWindow and no task was launched.
                LauncherApplication.me.pipApp.value = this
            }
        }
    }
}
