/*
 * Checks the trip-info pager on the home screen: paging over time, the compass page and its
 * settings view, the history-trip page and the speed card. Values are pushed into app.mTripManager
 * or the main model, and view text is read back at once. Time-based behaviour is driven by idle
 * with exact millisecond counts. pager() looks the ViewPager2 up again on each call, and text()
 * finds a view anywhere inside it, so it works whichever page is current.
 */
package com.valdetra.launcher14

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.flask.colorpicker.ColorPickerView
import com.valdetra.launcher14.style.ColorPicker
import com.valdetra.launcher14.style.StyleCompass
import com.valdetra.launcher14.views.DigitTimeView
import com.valdetra.launcher14.views.JIndicator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 9-12: the trip-info pager, compass / settings, history trip and the speed card. */
class TripInfoTest : LauncherTest() {
    /**
     * A getter, so each use reads the trip manager of the current application.
     */
    private val trip get() = app.mTripManager

    private fun info(): View = view(R.id.main_container)
    private fun pager(): ViewPager2 = info().findViewById(R.id.viewPager)
    private fun text(id: Int) = pager().findViewById<TextView>(id).text.toString()

    @Test
    fun job9_tripInfoPagesBackAndForthEveryFiveSeconds() {
        start()
        val indicator = info().findViewById<JIndicator>(R.id.indicator)
        assertEquals(3, indicator.childCount)
        val pages = mutableListOf(pager().currentItem)
        // Every 5 s the page moves one step and turns back at the ends, so four steps from 0 give
        // 0, 1, 2, 1, 0; each time the indicator must select only the current page.
        repeat(4) {
            idle(5000)
            pages += pager().currentItem
            assertTrue((0 until 3).all { indicator.getChildAt(it).isSelected == (it == pager().currentItem) })
        }
        assertEquals(listOf(0, 1, 2, 1, 0), pages)
    }

    @Test
    fun autoPaging_touchPostponesIt_switchedOffItStops_onAgainItWaitsFiveSeconds() {
        start()
        idle(3000)
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, 5f, 0)
        info().findViewById<View>(R.id.style_info_scroll_host).dispatchTouchEvent(down)
        // The touch at 3 s restarts the wait: page 0 holds until 15 s after it (still 0 at 14,900
        // ms, page 1 at 15,000 ms), so a touch delays paging by 15 s rather than 5.
        idle(14_900)
        assertEquals(0, pager().currentItem)
        idle(100)
        assertEquals(1, pager().currentItem)
        // Switched off, no page change happens in 20 s; switched on again, the first step comes a
        // full 5 s later.
        appModel.mTripAutoPager.value = false
        idle(20_000)
        assertEquals(1, pager().currentItem)
        appModel.mTripAutoPager.value = true
        idle(4_900)
        assertEquals(1, pager().currentItem)
        idle(100)
        assertEquals(2, pager().currentItem)
    }

    @Test
    fun job10_compassShowsBearing_recordOpensHistoryApp_settingsSetPagingAndColour() {
        // The record button starts this package's launcher activity, so the package is installed
        // with a MAIN/LAUNCHER filter first.
        val pkg = "com.valdetra.vehiclehistory"
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg })
        pm.addActivityIfNotPresent(ComponentName(pkg, "$pkg.Main"))
        pm.addIntentFilterForActivity(ComponentName(pkg, "$pkg.Main"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        start()
        trip.bearing = 90
        assertEquals("East    90°", text(R.id.compass_bearing_title))
        pager().findViewById<View>(R.id.trip_record_btn).performClick()
        assertEquals(pkg, shadowOf(activity).nextStartedActivity.component?.packageName)

        // The settings button swaps the compass view for the settings view in place: the bearing
        // hides and the auto-paging switch shows, checked by default.
        pager().findViewById<View>(R.id.trip_settings_btn).performClick()
        idle()
        val auto = pager().findViewById<Switch>(R.id.style_settings_auto)
        assertTrue(auto.isShown && auto.isChecked)
        assertFalse(pager().findViewById<View>(R.id.compass_bearing_title).isShown)
        // Unchecking the switch writes false to mTripAutoPager, the same flag the paging test
        // toggles.
        auto.performClick()
        idle()
        assertEquals(false, appModel.mTripAutoPager.value)

        val swatch = pager().findViewById<ImageView>(R.id.style_vehicle_color)
        swatch.performClick()
        idle()
        // The colour picker dialog is registered under the tag Confirm.
        val picker = activity.supportFragmentManager.findFragmentByTag("Confirm") as ColorPicker
        val wheel = picker.requireView().findViewById<ColorPickerView>(R.id.color_picker_view)
        // A lift at 80% of the wheel's width and 30% of its height selects a colour; that colour
        // is saved to mVehicleColor and the swatch gets a bitmap background.
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, wheel.width * 0.8f, wheel.height * 0.3f, 0)
        wheel.dispatchTouchEvent(up)
        idle()
        assertEquals(wheel.selectedColor, appModel.mVehicleColor.value)
        assertTrue(swatch.background is BitmapDrawable)

        // Tapping the settings title returns to the compass view.
        pager().findViewById<View>(R.id.style_settings_title).performClick()
        idle()
        assertTrue(pager().findViewById<View>(R.id.compass_bearing_title).isShown)
        assertFalse(auto.isShown)
    }

    @Test
    fun compass_bearingSectorWrapsAndLocationShowsDegreesMinutesSeconds() {
        start()
        // Each direction covers 45°: 22 is still North and 23 already Northeast, and 350 is North
        // again. Bearings out of range wrap, so -90 shows as West 270 and 405 as Northeast 45.
        for ((bearing, title) in listOf(22 to "North    22°", 23 to "Northeast    23°", 350 to "North    350°",
            -90 to "West    270°", 405 to "Northeast    45°")) {
            trip.bearing = bearing
            assertEquals(title, text(R.id.compass_bearing_title))
        }
        // the coordinate views are the compass's own, set before its view is created
        val (longitude, latitude) = TextView(activity) to TextView(activity)
        val compass = StyleCompass().apply { mLongitudeTv = longitude; mLatitudeTv = latitude }
        // Adding the fragment to the content view runs its lifecycle, so it starts observing
        // mLocation.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, compass).commitNow()
        // Longitude first, latitude second: 113.5 gives 113° with 0.5×60 = 30′ and 0″, and 22.25
        // gives 22° 15′ 0″.
        app.mainModel.mLocation.value = floatArrayOf(113.5f, 22.25f)
        assertEquals("Longitude:113°30'0″", longitude.text.toString())
        assertEquals("Latitude:22°15'0″", latitude.text.toString())
    }

    @Test
    fun job11_historyTripShowsMileageDurationAverageWithUnits() {
        start()
        // Unit 1 gives miles and 0 kilometres; 5,400,000 ms is 90 minutes, shown as 01:30 in hours
        // and minutes, and the mileage keeps two decimals.
        trip.unit = 1
        trip.mileage = 12.5f
        trip.duration = 5_400_000
        trip.averageSpeed = 48
        pager().setCurrentItem(1, false)
        idle()
        assertEquals("12.50", text(R.id.trip_mileage))
        assertEquals("mi", text(R.id.trip_mileage_unit))
        assertEquals("01:30", text(R.id.trip_duration))
        assertEquals("48", text(R.id.trip_average))
        assertEquals("mi/h", text(R.id.trip_average_unit))
        // The unit label updates at once, without another page change.
        trip.unit = 0
        assertEquals("km/h", text(R.id.trip_average_unit))
    }

    @Test
    fun job12_speedCardShowsSpeedUnitAnimationLampAndClock() {
        start()
        val card = view<View>(R.id.speed_card)
        val speed = card.findViewById<TextView>(R.id.tv_speed)
        val animation = card.findViewById<View>(R.id.anim_speed).background as AnimationDrawable
        trip.unit = 1
        // A nonzero speed runs the speed animation, and speed 0 stops it.
        trip.speed = 60
        assertEquals("60", speed.text.toString())
        assertEquals("mi/h", card.findViewById<TextView>(R.id.tv_speed_unit).text.toString())
        assertTrue(animation.isRunning)
        trip.speed = 0
        assertEquals("0", speed.text.toString())
        assertFalse(animation.isRunning)

        val lamp = card.findViewById<View>(R.id.iv_light)
        assertEquals(View.GONE, lamp.visibility)
        // The lamp icon stays gone until the lamp state turns true.
        app.mainModel.isLampOn().value = true
        assertEquals(View.VISIBLE, lamp.visibility)

        val clock = card.findViewById<DigitTimeView>(R.id.digital_clock)
        fun assertClockShowsNow() {
            // Children 0, 1, 3 and 4 hold the digit images, and index 2 is skipped; each digit is
            // the entry name of the image's drawable resource with the num0 prefix removed.
            val digits = listOf(0, 1, 3, 4).map { i ->
                val res = shadowOf((clock.getChildAt(i) as ImageView).drawable).createdFromResId
                activity.resources.getResourceEntryName(res).removePrefix("num0")
            }
            val shown = "${digits[0]}${digits[1]}:${digits[2]}${digits[3]}"
            val now = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            // The previous minute is accepted too, in case the minute changes between drawing and
            // checking.
            val before = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis() - 60_000))
            assertTrue("$shown at $now", shown == now || shown == before)
        }
        assertClockShowsNow()
        // the user picks another time zone
        val zone = TimeZone.getDefault()
        try {
            // 19,800,000 ms is +05:30; GMT-03:00 is used when the default already has that offset,
            // so the zone always changes.
            TimeZone.setDefault(TimeZone.getTimeZone(if (zone.rawOffset == 19_800_000) "GMT-03:00" else "GMT+05:30"))
            app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
            idle()
            assertClockShowsNow()
        } finally {
            // The default time zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }
}
