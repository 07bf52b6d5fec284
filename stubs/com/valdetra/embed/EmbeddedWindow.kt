// Stand-in for the system's embedded-task window: embeds no task; an app launched in it is started as an activity.
package com.valdetra.embed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import syu.base.PipWindow

abstract class EmbeddedWindow : Fragment(), PipWindow {

    /** true: touches go to the embedded app; false: they reach the window's own view. */
    var isHandleTouch = true

    var embeddedTaskView: EmbeddedTaskView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = object : FrameLayout(inflater.context) {
            override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
                super.onWindowFocusChanged(hasWindowFocus)
                onFocusChanged(hasWindowFocus)
            }
        }
        embeddedTaskView = EmbeddedTaskView(inflater.context).also { root.addView(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        embeddedTaskView?.isClickable = isHandleTouch
    }

    override fun onDestroyView() {
        super.onDestroyView()
        embeddedTaskView = null
    }

    /** The layout shown over the window by expandAvailableApps(). */
    abstract fun overlayWindow(): Int

    /** Shows the overlayWindow() layout over the window, inside a view with id overlay_window. */
    open fun expandAvailableApps() {
        val root = view as? ViewGroup ?: return
        val shown = root.findViewById<View>(R.id.overlay_window) ?: FrameLayout(root.context).also {
            it.id = R.id.overlay_window
            layoutInflater.inflate(overlayWindow(), it)
            root.addView(it)
        }
        shown.visibility = View.VISIBLE
    }

    open fun closeAvailableApps() {
        view?.findViewById<View>(R.id.overlay_window)?.visibility = View.GONE
    }

    /** The default app of the window, which cannot be removed. */
    fun defLaunchApp(): String = Utils.getPropForString("persist.launcher.embedded_pkg", "")

    /** No class is configured, so every component of defLaunchApp() counts as the default app. */
    fun defClazz(): String = ""

    open fun onFocusChanged(hasFocus: Boolean) {}

    /** Launches [component] as the window's app: it is started as an activity. */
    fun launchTask(component: ComponentName) {
        ActivityUtils.startActivitySafely(
            requireContext(),
            Intent(Intent.ACTION_MAIN).setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** No task is embedded, so there is none to remove. */
    override fun removeTask() {}
}

class EmbeddedTaskView(context: Context) : View(context) {

    /** No task is embedded, so there is nothing to scale. */
    fun setScalingFactor(factor: Float) {}
}
