package com.valdetra.launcher14

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher14.radio.RadioBrowser
import com.valdetra.launcher14.radio.RadioControlBar
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.style.media.MediaExpand
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import java.lang.reflect.Field
import java.lang.reflect.Modifier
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
    val app get() = LauncherApplication.me
    val sent get() = AutoManager.requestInstance().sent
    val appModel get() = app.viewModelProvider[AppViewModel::class.java]
    val bt get() = app.viewModelProvider[BluetoothModel::class.java]

    /**
     * Each test is a new process: MediaExpand.me (bound to the application it first met) is made
     * anew, the shared radio bar and list take the current application's models again, and the
     * shared PiP state starts shown, as at a real start.
     */
    @Before
    fun freshProcessState() {
        val field = MediaExpand::class.java.getDeclaredField("me")
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val base = unsafeClass.getMethod("staticFieldBase", Field::class.java).invoke(unsafe, field)
        val offset = unsafeClass.getMethod("staticFieldOffset", Field::class.java).invoke(unsafe, field)
        unsafeClass.getMethod("putObject", Any::class.java, Long::class.java, Any::class.java).invoke(unsafe, base, offset, MediaExpand())
        for (shared in listOf(RadioControlBar.me, RadioBrowser.me)) {
            val fresh = shared.javaClass.getDeclaredConstructor().newInstance()
            shared.javaClass.declaredFields.filter { it.name.endsWith("\$delegate") && !Modifier.isStatic(it.modifiers) }
                .forEach { it.isAccessible = true; it.set(shared, it.get(fresh)) }
        }
        StyleModel.pipWindowShowing.value = true
    }

    /** Old activities stop watching the shared state; the shared fragments are free for the next one. */
    @After
    fun closeActivity() {
        if (::controller.isInitialized) runCatching { controller.pause().stop().destroy() }
        MediaManager.mIcon.value = null
    }

    fun start(host: String? = null, hmi: String? = null): MainActivity {
        Car.setUp(host, hmi)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /** The fragments of [fm] and, depth first, of their children. */
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** A finger's tap: only a clickable view takes it. */
    fun tap(v: View, ms: Long = 0) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2f, 2f, 0))
        idle(ms)
    }
}
