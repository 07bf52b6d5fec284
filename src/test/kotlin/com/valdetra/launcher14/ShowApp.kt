/*
 * Runs MainActivity under Robolectric at a 1920×720 landscape mdpi size with native graphics, lets
 * the main looper run, then prints the visible view tree and can write a PNG of the window. show()
 * does the work and print() recurses through the decor view. main() lets the class run outside a
 * test runner and turns the JUnit result into the process exit code.
 */
package com.valdetra.launcher14

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.FileOutputStream
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start (profile show): runs MainActivity, prints the visible views and writes a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
class ShowApp {
    @Test
    fun show() {
        Car.setUp(System.getProperty("persist.launcher.host"), System.getProperty("persist.launcher.hmi"))
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli()) // the car's clock
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two seconds of simulated time let posted and delayed main-thread work run before the
        // tree is read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val decor = activity.window.decorView
        print(decor, 0)
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        // The PNG is written only when the screenshot system property names a path; the quality of
        // 100 has no effect on the lossless PNG format.
        System.getProperty("screenshot")?.let { FileOutputStream(it).use { out -> bmp.compress(Bitmap.CompressFormat.PNG, 100, out) } }
    }

    private fun print(v: View, depth: Int) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.visibility != View.VISIBLE) return
        // Resource ids carry a package id in the top byte, so smaller values (NO_ID, which is -1,
        // and generated ids) have no entry name, and getResourceEntryName would throw for them.
        val id = if (v.id >= 0x01000000) v.resources.getResourceEntryName(v.id) else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val r = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
        println("  ".repeat(depth) + v.javaClass.simpleName + (if (id.isEmpty()) "" else " #$id") + text + " $r")
        // Each level of nesting indents by two spaces; the printed rectangle is the on-screen
        // visible part, which is empty for a view scrolled fully out.
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), depth + 1)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(ShowApp::class.java)
            result.failures.forEach { println(it.trace) }
            // Exit code 0 on success and 1 on any failure, after each failure's stack trace has
            // been printed.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
