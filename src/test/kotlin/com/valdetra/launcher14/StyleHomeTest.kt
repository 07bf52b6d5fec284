/*
 * Drives MainActivity through the LauncherTest helpers to check the home screen: shortcuts, the
 * volume bar, the PiP window and its app overlay, wallpapers, the app drawer, the classic host's
 * custom slots and the hot seat. Each test starts the activity and acts on views by id. It then
 * checks the commands recorded in sent, the intents Robolectric captured, or view state after idle
 * time has run. Persistence is checked through restart(), which destroys the activity and builds a
 * new one, so lists that survive it come from storage and not from old views.
 */
package com.valdetra.launcher14

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valdetra.launcher14.base.Host
import com.valdetra.launcher14.style.StyleEmbeddedWindow
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.utils.PipState
import com.valdetra.manger.module.sound.SoundModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemProperties

/** Jobs 1-8: the home, its shortcuts, volume, PiP window, wallpaper, app drawer, custom app slots (classic) and hot seat. */
class StyleHomeTest : LauncherTest() {
    /**
     * Runs before each test, so every test starts with the overlay hidden, the app page off and
     * the PiP state active, whatever the previous test left.
     */
    @Before
    fun resetSharedState() {
        // app-wide singletons outlive one test's application
        StyleModel.pipOverlayShowing.value = false
        PipState.showAppPage.value = false
        PipState.activePipState.value = true
    }

    @Test
    fun job1_homeShowsSpeedPipAndTripCards() {
        start()
        assertEquals(View.VISIBLE, view<View>(R.id.tv_speed).visibility)
        assertTrue(view<View>(R.id.pip_app_card).isShown)
        assertTrue(view<View>(R.id.pip_content).isShown)
        val info = view<View>(R.id.main_container).findViewById<ViewPager2>(R.id.viewPager)
        assertTrue(info.isShown)
        assertEquals(3, info.adapter!!.itemCount)
    }

    @Test
    fun job2_shortcutsOpenAppsBrowserAndAppPage() {
        start()
        // Each of the four shortcuts sends one command; only the sendCmd entries are kept, so
        // their order and arguments are checked and other recorded calls are ignored.
        for (id in listOf(R.id.btn_video, R.id.btn_files, R.id.btn_radio, R.id.btn_setting)) view<View>(id).performClick()
        assertEquals(listOf("sendCmd(133, 519)", "sendCmd(133, 560)", "sendCmd(133, 513)", "sendCmd(133, 557)"),
            sent.filter { it.startsWith("sendCmd") })
        view<View>(R.id.btn_browser).performClick()
        // The browser button sends no command but starts an ACTION_MAIN intent with the browser
        // category, so any installed browser can answer it.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, browser.action)
        assertTrue(browser.hasCategory(Intent.CATEGORY_APP_BROWSER))

        view<View>(R.id.btn_apps).performClick()
        // idle(1000) gives the app page time to appear before isShown is checked.
        idle(1000)
        assertTrue(view<View>(R.id.app_fragment).isShown)
        // Back closes the app page and brings the PiP apps button back into view.
        activity.onBackPressed()
        idle(1000)
        assertEquals(View.GONE, view<View>(R.id.app_fragment).visibility)
        assertTrue(view<View>(R.id.pip_apps_button).isShown)
    }

    @Test
    fun job3_volumeShowsSoundModelAndDragSetsIt() {
        start()
        val sound = LauncherApplication.me.viewModelProvider[SoundModel::class.java]
        val bar = view<SeekBar>(R.id.volume_progress)
        val number = view<TextView>(R.id.tv_volume)
        sound.mCurrentVol.value = 20
        idle(50)
        assertEquals(36, bar.max)
        assertEquals(20, bar.progress)
        assertEquals("20", number.text.toString())
        sound.isMute.value = true
        idle(50)
        assertEquals("0", number.text.toString())
        assertEquals(0, bar.progress)

        // the user drags the bar to its end
        dragToEnd(bar)
        idle(50)
        // Dragging to the end sends volume(36), the bar's max, so the bar's range and the sent
        // value match one to one.
        assertTrue(sent.contains("volume(36)"))
        assertEquals("36", number.text.toString())
    }

    @Test
    fun job4_pipButtonOpensWindowThenTogglesOverlayAndLaunches() {
        // The embedded package property sets the default PiP app, which becomes the overlay's
        // first entry, Maps.
        ShadowSystemProperties.override("persist.launcher.embedded_pkg", "com.example.maps")
        start()
        // a media card's expand view has closed the PiP window
        StyleModel.pipWindowShowing.value = false
        idle()
        assertEquals(View.GONE, view<View>(R.id.pip_app_card).visibility)
        val button = view<View>(R.id.pip_apps_button)
        // The PiP button steps through states: with the window closed, the first tap only reopens
        // it and no overlay view exists yet; after that, taps toggle the overlay.
        button.performClick()
        idle(100)
        assertTrue(view<View>(R.id.pip_app_card).isShown)
        assertNull(activity.findViewById<View>(com.valdetra.embed.R.id.overlay_window))

        button.performClick()
        idle(100)
        assertTrue(view<View>(com.valdetra.embed.R.id.overlay_window).isShown)
        assertEquals(listOf("Maps", "Add"), pipTitles())
        button.performClick()
        idle(100)
        assertEquals(View.GONE, view<View>(com.valdetra.embed.R.id.overlay_window).visibility)

        // a tap on the home background hides the overlay too
        button.performClick()
        idle(100)
        (button.parent as View).performClick()
        idle(100)
        assertEquals(View.GONE, view<View>(com.valdetra.embed.R.id.overlay_window).visibility)
        // a tap on an app launches it in the PiP window
        button.performClick()
        idle(100)
        // The app is started through the application context, so the intent is read from
        // shadowOf(app) rather than from the activity; the overlay closes as well.
        rows(view(R.id.pip_apps_list)).first().performClick()
        idle(100)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName("com.example.maps", "com.example.maps.Main"), started.component)
        assertEquals(View.GONE, view<View>(com.valdetra.embed.R.id.overlay_window).visibility)
        // the window's view is made anew: its overlay lists the apps again
        val pip = all(activity.supportFragmentManager).filterIsInstance<StyleEmbeddedWindow>().first()
        pip.parentFragmentManager.beginTransaction().detach(pip).commitNow()
        pip.parentFragmentManager.beginTransaction().attach(pip).commitNow()
        button.performClick()
        idle(100)
        assertEquals(listOf("Maps", "Add"), pipTitles())
    }

    @Test
    fun job4Rules_pipListAddsRemovesKeepsDefaultAndAddSlotAndIsRestored() {
        ShadowSystemProperties.override("persist.launcher.embedded_pkg", "com.example.maps")
        start()
        openOverlay()
        // "+" adds through the picker of PiP apps; a chosen app already listed changes nothing
        addPip("Weather")
        addPip("Weather")
        assertEquals(listOf("Maps", "Weather", "Add"), pipTitles())
        addPip("DVR")
        addPip("Carlink")
        // Once four apps are listed the "+" slot disappears, so the list never shows more than
        // four entries.
        assertEquals(listOf("Maps", "Weather", "DVR", "Carlink"), pipTitles())

        // the default app is not removed: no confirmation
        rows(view(R.id.pip_apps_list))[0].performLongClick()
        idle(100)
        assertNull(dialog("Confirm"))
        // removing from a full list brings the "+" slot back; cancel keeps the app
        rows(view(R.id.pip_apps_list))[2].performLongClick()
        idle(100)
        dialog("Confirm")!!.requireView().findViewById<View>(R.id.confirm_cancel_btn).performClick()
        idle(100)
        assertEquals(listOf("Maps", "Weather", "DVR", "Carlink"), pipTitles())
        rows(view(R.id.pip_apps_list))[2].performLongClick()
        idle(100)
        dialog("Confirm")!!.requireView().findViewById<View>(R.id.confirm_ok_btn).performClick()
        idle(100)
        assertEquals(listOf("Maps", "Weather", "Carlink", "Add"), pipTitles())

        // After the restart the edited list, without DVR, is read back.
        restart()
        openOverlay()
        assertEquals(listOf("Maps", "Weather", "Carlink", "Add"), pipTitles())
    }

    @Test
    @Config(shadows = [WallpaperShadow::class])
    fun job5_longPressOnHomeOpensWallpapersAndSetsOne() {
        start()
        (view<View>(R.id.pip_apps_button).parent as View).performLongClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, intent.component!!.className)

        // WallpaperActivity is built from the captured intent, so whatever the home put in it
        // reaches the activity.
        val wallpapers = Robolectric.buildActivity(WallpaperActivity::class.java, intent).setup().get()
        idle(100)
        val list = wallpapers.findViewById<RecyclerView>(R.id.wallpapers_list)
        val thumbs = rows(list).map { it.findViewById<View>(R.id.small_image) }
        assertEquals(3, thumbs.size)
        // Only the first thumbnail is highlighted at first; a row tap moves the single highlight
        // to that row.
        assertEquals(listOf(true, false, false), thumbs.map { it.isSelected })
        rows(list)[2].performClick()
        idle(100)
        assertEquals(listOf(false, false, true), thumbs.map { it.isSelected })
        // rows bound again keep one highlight observer each
        repeat(3) { list.adapter!!.notifyDataSetChanged(); list.measure(0, 0); list.layout(0, 0, list.width, list.height) }
        // mObservers is LiveData's private observer map, read by reflection because LiveData
        // exposes only whether it has observers, not how many.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(wallpapers.mWallpaperName)
        assertEquals(3, observers.javaClass.getMethod("size").invoke(observers))
        // Reset before the click so a value left by an earlier test cannot pass the check.
        WallpaperShadow.set = 0
        wallpapers.findViewById<View>(R.id.setup_wallpaper).performClick()
        val dusk = wallpapers.resources.getIdentifier("wallpaper_dusk", "drawable", wallpapers.packageName)
        // The test does not assume the wallpaper is set on the click's thread: it polls for up to
        // about one second, 50 waits of 20 ms, before asserting.
        for (i in 0 until 50) if (WallpaperShadow.set != dusk) Thread.sleep(20)
        assertEquals(dusk, WallpaperShadow.set)

        // After the wallpaper-changed broadcast the activity finishes with a delay: not yet after
        // 250 ms, but by 350 ms.
        app.sendBroadcast(Intent(Intent.ACTION_WALLPAPER_CHANGED))
        idle(250)
        assertFalse(wallpapers.isFinishing)
        idle(100)
        assertTrue(wallpapers.isFinishing)
    }

    @Test
    fun job5_longPressOnClassicNegativeScreenOpensWallpapers() {
        start(host = "classic")
        val host = activity.supportFragmentManager.findFragmentById(R.id.host_fragment) as Host
        // In the classic host, page 0 holds the negative screen; it is found by tag in that page
        // fragment's child manager, and its root view takes the long press.
        host.viewPage!!.setCurrentItem(0, false)
        idle(100)
        host.mFragments[0].childFragmentManager.findFragmentByTag("negative_screen")!!.requireView().performLongClick()
        assertEquals(WallpaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun job6_appDrawerListsAppsAlphabeticallyLaunchesAndUninstalls() {
        // one system app besides Car's apps
        installApp("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM)
        start()
        view<View>(R.id.btn_apps).performClick()
        idle(1000)
        val center = view<View>(R.id.app_fragment)
        val grid = center.findViewById<RecyclerView>(R.id.all_apps_recyclerView)
        val names = rows(grid).map { it.findViewById<TextView>(R.id.app_name).text.toString() }
        // The names are compared with their own sorted copy, so any set of apps passes as long as
        // it is in alphabetical order.
        assertEquals(names.sorted(), names)
        assertTrue(names.containsAll(listOf("Bluetooth", "Carlink", "Clock", "DVR", "Maps", "Weather")))

        val row = { name: String -> rows(grid).first { it.findViewById<TextView>(R.id.app_name).text == name } }
        row("Weather").performClick()
        assertEquals("com.example.weather", shadowOf(app).nextStartedActivity.component!!.packageName)
        // A long press on a non-system app starts ACTION_DELETE with a package: URI for that app.
        row("Weather").performLongClick()
        val delete = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:com.example.weather", delete.dataString)
        // a system app is not offered for uninstall
        row("Clock").performLongClick()
        // nextStartedActivity is null when nothing has been started since the last read.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun job6Rules_appPagesHoldSixByThreeAlphabetically() {
        // Twenty extra apps plus Car's own overflow one page of 18, so the drawer shows two tabs.
        for (i in 10..29) installApp("com.example.app$i", "App $i")
        start()
        view<View>(R.id.btn_apps).performClick()
        idle(1000)
        val center = view<View>(R.id.app_fragment)
        val pager = center.findViewById<ViewPager2>(R.id.viewPager2)
        val tabs = center.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(2, tabs.tabCount)
        assertEquals(18, rows(center.findViewById(R.id.all_apps_recyclerView)).size)
        pager.setCurrentItem(1, false)
        idle(1000)
        // ViewPager2 keeps its pages in an internal RecyclerView, its only child, so the second
        // page is found at adapter position 1.
        val second = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(1)!!
        val names = rows(second.findViewById(R.id.all_apps_recyclerView)).map { it.findViewById<TextView>(R.id.app_name).text.toString() }
        assertEquals(names.sorted(), names)
        assertTrue(names.contains("Weather"))
    }

    @Test
    fun job7_classicCustomSlotsTakeAppsEmptyAndAreRestored() {
        start(host = "classic")
        // Lambdas, so each call reads the rows again after the list has been rebound.
        val slots = { rows(view<View>(R.id.recent_apps).findViewById(R.id.recent_apps_list)) }
        val titles = { slots().map { it.findViewById<TextView>(R.id.app_title).text.toString() } }
        // Five slots, all empty, each titled Apps.
        assertEquals(List(5) { "Apps" }, titles())
        // an empty slot has nothing to remove; a tap opens the picker and the slot takes the app
        slots()[1].performLongClick()
        idle(100)
        assertNull(dialog("Confirm"))
        slots()[1].performClick()
        idle(100)
        pick("Weather")
        // an app already in a slot is not taken twice
        slots()[3].performClick()
        idle(100)
        pick("Weather")
        // Slot 3 stays Apps after Weather is picked, because Weather already sits in slot 1.
        assertEquals(listOf("Apps", "Weather", "Apps", "Apps", "Apps"), titles())
        slots()[1].performClick()
        assertEquals("com.example.weather", shadowOf(app).nextStartedActivity.component!!.packageName)

        // The restart reads the slots back; removal then needs the Confirm dialog's OK.
        restart()
        assertEquals(listOf("Apps", "Weather", "Apps", "Apps", "Apps"), titles())
        slots()[1].performLongClick()
        idle(100)
        dialog("Confirm")!!.requireView().findViewById<View>(R.id.confirm_ok_btn).performClick()
        idle(100)
        assertEquals(List(5) { "Apps" }, titles())
    }

    @Test
    fun job8_hotSeatAddsLaunchesRemovesAndSaves() {
        start()
        view<View>(R.id.iv_hot_seat).performClick()
        idle(100)
        // The empty seat shows one row; once Weather is picked it is row 0 and there are two rows.
        var seat = rows(dialog("HotSeat")!!.requireView().findViewById(R.id.recent_apps_list))
        assertEquals(1, seat.size)
        seat[0].performClick()
        idle(100)
        pick("Weather")
        // the screen turns while the dialog shows
        controller.recreate()
        idle(100)
        seat = rows(dialog("HotSeat")!!.requireView().findViewById(R.id.recent_apps_list))
        assertEquals(2, seat.size)
        seat[0].performClick()
        idle(100)
        assertEquals("com.example.weather", shadowOf(app).nextStartedActivity.component!!.packageName)
        // Launching from the seat also dismisses the dialog.
        assertNull(dialog("HotSeat"))

        restart()
        view<View>(R.id.iv_hot_seat).performClick()
        idle(100)
        seat = rows(dialog("HotSeat")!!.requireView().findViewById(R.id.recent_apps_list))
        assertEquals(2, seat.size)
        seat[0].performLongClick()
        idle(100)
        dialog("Confirm")!!.requireView().findViewById<View>(R.id.confirm_ok_btn).performClick()
        idle(100)
        // Confirming the removal leaves the single row the empty seat started with.
        assertEquals(1, rows(dialog("HotSeat")!!.requireView().findViewById(R.id.recent_apps_list)).size)
    }

    /**
     * Registers a package with a label and flags, then an activity with a MAIN/LAUNCHER filter, so
     * launcher queries on the shadow package manager return it; FLAG_SYSTEM makes it a system app.
     */
    private fun installApp(pkg: String, label: String, flags: Int = 0) {
        val cn = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; this.flags = flags }
        })
        pm.addActivityIfNotPresent(cn)
        pm.addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun restart() {
        // The old activity is paused, stopped and destroyed before a new MainActivity is built;
        // controller then points at the new one, which the other helpers use from here on.
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(100)
    }

    private fun openOverlay() {
        // The button toggles the overlay, so it is clicked only when the overlay is not already
        // showing.
        if (StyleModel.pipOverlayShowing.value != true) view<View>(R.id.pip_apps_button).performClick()
        idle(100)
    }

    private fun addPip(name: String) {
        // While the list has room, the last row is the "+" slot, and long-pressing it opens the
        // Selection picker that pick() uses.
        rows(view(R.id.pip_apps_list)).last().performLongClick()
        idle(100)
        pick(name)
    }

    private fun pipTitles() = rows(view(R.id.pip_apps_list)).map { it.findViewById<TextView>(R.id.app_title).text.toString() }

    /** Taps the app [name] in the open app picker. */
    private fun pick(name: String) {
        val list = dialog("Selection")!!.requireView().findViewById<RecyclerView>(R.id.all_apps_list)
        rows(list).first { it.findViewById<TextView>(R.id.app_name).text == name }.performClick()
        idle(100)
    }

    /**
     * Null when no fragment with this tag is attached.
     */
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** Robolectric's own WallpaperManager shadow needs a class SDK 35 lacks; this one keeps the wallpaper set. */
    @Implements(WallpaperManager::class)
    class WallpaperShadow {
        @Implementation
        fun setResource(resid: Int, which: Int): Int {
            set = resid
            return 1
        }

        companion object {
            /**
             * Volatile, so the test thread sees a value written from another thread.
             */
            @Volatile
            var set = 0
        }
    }

    /** A finger down in the middle of [bar], moved to its end and lifted. */
    private fun dragToEnd(bar: SeekBar) {
        // The end point is the last x inside the right padding, which the SeekBar maps to its max.
        val end = (bar.width - bar.paddingRight).toFloat()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to bar.width / 2f, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end))
            // All events use down time, event time and meta state 0; the down in the middle starts
            // the drag, the move to the end sets the max, and the up ends it.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
    }
}
