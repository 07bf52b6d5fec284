package com.valdetra.launcher14

import android.os.Looper
import android.view.View
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.style.media.MediaExpand
import java.lang.reflect.Field
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Base of the tests: the car in place (Car), then MainActivity started as the head unit starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
abstract class LauncherTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /**
     * Each test is a new process: MediaExpand.me (bound to the application it first met) is made
     * anew and the shared PiP state starts shown, as at a real start.
     */
    @Before
    fun freshProcessState() {
        val field = MediaExpand::class.java.getDeclaredField("me")
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val base = unsafeClass.getMethod("staticFieldBase", Field::class.java).invoke(unsafe, field)
        val offset = unsafeClass.getMethod("staticFieldOffset", Field::class.java).invoke(unsafe, field)
        unsafeClass.getMethod("putObject", Any::class.java, Long::class.java, Any::class.java).invoke(unsafe, base, offset, MediaExpand())
        StyleModel.pipWindowShowing.value = true
    }

    /** Old activities stop watching the shared state. */
    @After
    fun closeActivity() {
        if (::controller.isInitialized) runCatching { controller.pause().stop().destroy() }
    }

    fun start(host: String? = null, hmi: String? = null): MainActivity {
        Car.setUp(host, hmi)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
}
