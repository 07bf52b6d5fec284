/*
 * Drives the classic launcher host (negative screen, main page, music, radio, Bluetooth and
 * third-party control bars, the music and radio browsers, the side panel and date card) by
 * starting the activity with host "classic", writing LiveData models and trip data, and clicking
 * views. Checks read view text, the resource ids drawables were created from, and the commands
 * collected in sent. Work done off the main thread is awaited by polling with until, and uncaught
 * checks that tearing the activity down while a look-up or cover is pending throws on no thread.
 * The data comes from Car.setUp.
 */
package com.valdetra.launcher14

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.launcher.media.Id3
import com.valdetra.launcher.media.MediaApp
import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher14.base.DateTimeCard
import com.valdetra.launcher14.base.EmptyFragment
import com.valdetra.launcher14.base.MainFragment
import com.valdetra.launcher14.base.SideFragment
import com.valdetra.launcher14.bt.BtAvControlBar
import com.valdetra.launcher14.media.MediaController
import com.valdetra.launcher14.media.MediaWidget
import com.valdetra.launcher14.music.MusicBrowser
import com.valdetra.launcher14.music.MusicControlBar
import com.valdetra.launcher14.radio.RadioBrowser
import com.valdetra.launcher14.radio.RadioControlBar
import com.valdetra.launcher14.style.NegativeScreen
import com.valdetra.launcher14.style.StyleEmbeddedWindow
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.style.negative.NegativeBtMusic
import com.valdetra.launcher14.style.negative.NegativeMedia
import com.valdetra.launcher14.style.negative.NegativeMusic
import com.valdetra.launcher14.style.negative.NegativeOnline
import com.valdetra.launcher14.style.negative.NegativeRadio
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.sound.SoundModel
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystem
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder

/** Jobs 19-27: the classic host (persist.launcher.host=classic), its negative screen and main page. */
class ClassicHostTest : LauncherTest() {
    /**
     * Fetched from the application's provider, so writes reach the same model instances the
     * fragments observe.
     */
    private inline fun <reified T : ViewModel> model(): T = app.viewModelProvider[T::class.java]

    /** The window is shown as the head unit shows it. */
    @Before
    fun freshProcess() {
        // Set before each test starts its activity and cleared after it, so it does not leak into
        // later tests.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
    }

    @After
    fun close() {
        System.clearProperty("robolectric.areWindowsMarkedVisible")
    }

    /**
     * First fragment of type T among all the activity's fragments found by all(); throws
     * NoSuchElementException when none is attached.
     */
    private inline fun <reified T : Fragment> frag(): T = all(activity.supportFragmentManager).filterIsInstance<T>().first()
    private fun Fragment.v(id: Int): View = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = (v(id) as TextView).text.toString()
    private fun Fragment.child(id: Int) = childFragmentManager.findFragmentById(id)
    /**
     * Robolectric records which resource a drawable was created from, so images can be compared
     * with R.drawable ids; the view must be an ImageView.
     */
    private fun View.resId() = shadowOf((this as ImageView).drawable).createdFromResId
    /**
     * Runs pending main-thread work after the click so its effects are visible to the assertions.
     */
    private fun View.click() = performClick().also { idle() }
    /**
     * Only for rows already laid out; the !! fails for an unbound position.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.rowText(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for work done off the main thread (provider look-ups, covers) to reach the views. */
    private fun until(cond: () -> Boolean) {
        // Up to 100 polls of a 20 ms sleep plus 20 ms of idle, about 4 s in all; an exception from
        // cond counts as false, so views not yet attached do not fail early. The final check runs
        // cond uncaught, so a timeout reports the real exception or "condition not met".
        repeat(100) { if (runCatching(cond).getOrDefault(false)) return; Thread.sleep(20); idle(20) }
        assertTrue("condition not met", cond())
    }

    /** What [steps] let escape uncaught, on any thread. */
    private fun uncaught(steps: () -> Unit): List<Throwable> {
        // Synchronized because the handler runs on whichever thread fails.
        val thrown = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val old = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        // The previous handler comes back even when steps throws.
        try { steps() } finally { Thread.setDefaultUncaughtExceptionHandler(old) }
        return thrown
    }

    private fun classic() {
        start("classic")
        idle(500)
    }

    private fun negative(): NegativeScreen {
        start("classic")
        // Page 0 is where the negative screen sits; jumping without animation and 2000 ms of idle
        // let it attach and load before frag looks it up.
        view<ViewPager2>(R.id.viewpage).setCurrentItem(0, false)
        idle(2000)
        return frag()
    }

    private fun appId(id: Int) {
        // appId picks the audio source; rule19_mediaCardForEachAudioSource maps each id to its
        // card.
        model<MainModel>().appId.value = id
        idle(200)
    }

    // ---- 19 Negative screen

    @Test
    fun job19_negativeScreenShowsTripVolumeAndMediaCard() {
        val neg = negative()
        // unit 1 switches labels to miles; duration 5,400,000 ms is 90 minutes, shown as "01" and
        // "30"; bearing 100 reads "East    100°".
        app.mTripManager.apply { unit = 1; speed = 123; mileage = 12.5f; duration = 5_400_000; averageSpeed = 45; bearing = 100 }
        model<SoundModel>().mCurrentVol.value = 18
        model<BluetoothModel>().bluetoothState.value = 2
        idle()
        assertEquals(app.getString(R.string.speed_unit_mi_h), neg.text(R.id.style_negative_speed_unit))
        assertEquals(app.getString(R.string.trip_unit_mi), neg.text(R.id.style_negative_mileage_unit))
        // Speed 123 is shown as the three digit images num01, num02, num03.
        assertEquals(listOf(R.drawable.num01, R.drawable.num02, R.drawable.num03),
            listOf(R.id.speed_value_h, R.id.speed_value_m, R.id.speed_value_l).map { neg.v(it).resId() })
        // back to a speed shown before
        app.mTripManager.apply { speed = 50; speed = 123 }
        assertEquals(R.drawable.num01, neg.v(R.id.speed_value_h).resId())
        assertEquals(listOf("12.50", "01", "30", "45", "East    100°"), listOf(R.id.style_negative_mileage,
            R.id.style_negative_mileage_duration, R.id.style_negative_mileage_duration_min,
            R.id.style_negative_average, R.id.compass_bearing_title).map { neg.text(it) })
        assertEquals("18", neg.text(R.id.style_negative_vol))
        // Volume 18 gives pure green; rule19_volumeColourBlueGreenRedAndGreyWhenMuted covers the
        // other levels.
        assertEquals(0xFF00FF00.toInt(), (neg.v(R.id.style_negative_vol_color).background as ColorDrawable).color)
        assertEquals(R.drawable.style_negative_bt_p, neg.v(R.id.style_negative_bt_status).resId())
        neg.v(R.id.style_negative_vol_layout).click()
        // Clicking the volume area sends volBarUi(true).
        assertTrue(sent.contains("volBarUi(true)"))
        app.mTripManager.speedList = arrayListOf(30, 95, 40)
        // A speed list of 30, 95, 40 is charted in reverse order, and its peak of 95 gives an axis
        // maximum of 105.
        assertEquals(listOf(40f, 95f, 30f), neg.mLineChart!!.data.dataSets[0].entries.map { it.y })
        assertEquals(105f, neg.yAxis!!.mAxisMaximum)
        // the media card follows the audio source, with its own controls
        appId(1)
        idle(500)
        val radio = neg.child(R.id.media_widget) as NegativeRadio
        assertEquals("87.5", radio.text(R.id.style_radio_freq))
        // Next steps the tuned frequency from 87.5 to 88.7.
        radio.v(R.id.style_radio_next).click()
        assertEquals("88.7", radio.text(R.id.style_radio_freq))
        // paused while moving, then again within 1.5 s of resuming: frames and trip data wait for the next resume
        controller.pause()
        // mLevel is sampled to show nothing advances while paused.
        val level = neg.mLevel
        idle(400)
        assertEquals(level, neg.mLevel)
        controller.resume()
        idle(500)
        controller.pause()
        idle(2000)
        // A mileage change during the pause stays hidden until the activity has been resumed for
        // 2000 ms.
        app.mTripManager.mileage = 99f
        assertEquals("12.50", neg.text(R.id.style_negative_mileage))
        controller.resume()
        idle(2000)
        assertEquals("99.00", neg.text(R.id.style_negative_mileage))
        assertTrue(level != neg.mLevel)
    }

    @Test
    fun rule19_volumeColourBlueGreenRedAndGreyWhenMuted() {
        val neg = negative()
        val sound = model<SoundModel>()
        fun colour() = (neg.v(R.id.style_negative_vol_color).background as ColorDrawable).color
        fun textColour() = (neg.v(R.id.style_negative_vol) as TextView).currentTextColor
        sound.mCurrentVol.value = 9
        // Level 9 gives 0xFF007F80, 27 gives 0xFF7F8000 and 36 gives pure red: the bar moves from
        // blue through green to red as the volume rises.
        assertEquals(0xFF007F80.toInt(), colour())
        sound.mCurrentVol.value = 27
        assertEquals(0xFF7F8000.toInt(), colour())
        assertEquals(0xFFFFFFFF.toInt(), textColour())
        sound.mCurrentVol.value = 36
        assertEquals(0xFFFF0000.toInt(), colour())
        // Mute overrides the level: "00", a grey bar and red text while the level is still 36.
        sound.isMute.value = true
        assertEquals("00", neg.text(R.id.style_negative_vol))
        assertEquals(0xFF808080.toInt(), colour())
        assertEquals(0xFFFF0000.toInt(), textColour())
    }

    @Test
    fun rule19_speedHidesLeadingZerosCompassWrapsAndBluetoothStatesOff() {
        val neg = negative()
        val digits = listOf(R.id.speed_value_h, R.id.speed_value_m, R.id.speed_value_l)
        // At 105 all three digits stay visible, the middle one showing zero; a bearing of 350
        // reads North.
        app.mTripManager.apply { speed = 105; bearing = 350 }
        idle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), digits.map { neg.v(it).visibility })
        assertEquals(R.drawable.num00, neg.v(R.id.speed_value_m).resId())
        assertEquals("North    350°", neg.text(R.id.compass_bearing_title))
        // At 7 only the last digit shows; with unit never set in this test, the label is km/h.
        app.mTripManager.speed = 7
        idle()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), digits.map { neg.v(it).visibility })
        assertEquals(app.getString(R.string.speed_unit_km_h), neg.text(R.id.style_negative_speed_unit))
        for (state in listOf(2, 6)) {
            model<BluetoothModel>().bluetoothState.value = state
            // State 2 shows the _p icon, state 6 the _n icon.
            assertEquals(if (state == 2) R.drawable.style_negative_bt_p else R.drawable.style_negative_bt_n,
                neg.v(R.id.style_negative_bt_status).resId())
        }
    }

    @Test
    fun rule19_mediaCardForEachAudioSource() {
        val neg = negative()
        // Id 99 has no card of its own and gets NegativeMusic, the same as 8.
        val cards = mapOf(3 to NegativeBtMusic::class, 10 to NegativeMedia::class, 7 to NegativeOnline::class,
            1 to NegativeRadio::class, 8 to NegativeMusic::class, 99 to NegativeMusic::class)
        for ((id, card) in cards) {
            appId(id)
            idle(600)
            // The message names the id, so a failure shows which source broke.
            assertEquals("appId $id", card, neg.child(R.id.media_widget)!!::class)
        }
    }

    // ---- 20 Main page

    @Test
    fun job20_mainPageModesSwitchBarAndContentAndPanelShowsIt() {
        classic()
        val main = frag<MainFragment>()
        // The main page starts in music mode.
        assertTrue(main.child(R.id.widget_header) is MusicControlBar)
        assertTrue(main.child(R.id.widget_main) is MusicBrowser)
        main.v(R.id.mode_radio).click()
        // Choosing radio sends openAppId(1) and swaps both the header bar and the content.
        assertTrue(sent.contains("openAppId(1)"))
        assertTrue(main.child(R.id.widget_header) is RadioControlBar)
        assertTrue(main.child(R.id.widget_main) is RadioBrowser)
        assertTrue((main.v(R.id.mode_radio) as CompoundButton).isChecked)
        appId(10) // the head unit switched to a third-party player
        assertTrue(main.child(R.id.widget_header) is MediaController)
        assertTrue(main.child(R.id.widget_main) is EmptyFragment)
        assertTrue((main.v(R.id.mode_third) as CompoundButton).isChecked)
        // A switch made by the head unit sends no openAppId: only the earlier tap's command is
        // recorded.
        assertEquals(listOf("openAppId(1)"), sent.filter { it.startsWith("openAppId") })
        main.v(R.id.mode_music).click()
        val panel = frag<MusicControlBar>().v(R.id.music_ctr_panel)
        // The panel toggles the content: the first click shows it, the second hides it.
        panel.click()
        assertEquals(View.VISIBLE, main.v(R.id.widget_main).visibility)
        panel.click()
        assertEquals(View.GONE, main.v(R.id.widget_main).visibility)
    }

    @Test
    fun rule20_modeButtonsTakeTapsOnlyWhenPipAppHasMapsActivity() {
        // Row 0 of the PiP list is weather, which has no maps activity; row 1 is maps, which has
        // CATEGORY_APP_MAPS from Car.setUp.
        Settings(RuntimeEnvironment.getApplication()).setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME,
            listOf("com.example.weather", "com.example.maps").map { ComponentName(it, "$it.Main") })
        classic()
        val main = frag<MainFragment>()
        for ((row, clickable) in listOf(0 to false, 1 to true)) {
            // The overlay is reopened each round to choose the PiP app.
            StyleModel.pipOverlayShowing.value = true
            idle()
            val apps = frag<StyleEmbeddedWindow>().v(R.id.pip_apps_list) as RecyclerView
            apps.row(row).click()
            // Cleared so only commands caused by the tap are checked.
            sent.clear()
            tap(main.v(R.id.mode_radio), 100)
            assertEquals(clickable, sent.contains("openAppId(1)"))
        }
    }

    // ---- 21 Music control bar

    @Test
    fun job21_musicBarPlaysAndShowsSongModeAndTimeLeft() {
        classic()
        val bar = frag<MusicControlBar>()
        bar.v(R.id.music_ctr_play).click()
        // After 5 s of playback, the 200000 ms first song has 195 s left, shown as "-03:15".
        idle(5000)
        assertEquals("Morning Drive", bar.text(R.id.music_ctr_title))
        assertEquals("The Roads", bar.text(R.id.music_ctr_artist))
        assertEquals(R.drawable.music_ctr_pause, bar.v(R.id.music_ctr_play).resId())
        assertEquals("-03:15", bar.text(R.id.music_remain_time))
        bar.v(R.id.music_ctr_mode).click()
        // One click on mode selects single-song repeat.
        assertEquals(R.drawable.music_ctr_mode_single, bar.v(R.id.music_ctr_mode).resId())
        bar.v(R.id.music_ctr_album).click()
        // The album button starts the media app by action and package.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.valdetra.music", intent.action)
        assertEquals("com.valdetra.media", intent.`package`)
    }

    @Test
    fun rule21_dragHoldsThumbAndSeeksOnReleaseTimeLeftMmSs() {
        classic()
        val bar = frag<MusicControlBar>()
        bar.v(R.id.music_ctr_play).click()
        val seek = bar.v(R.id.music_ctr_seekbar) as SeekBar
        val drag = shadowOf(seek).onSeekBarChangeListener
        // Starting to track and changing progress with fromUser true acts as a drag. During the
        // drag the thumb stays at 65500 while time left still follows playback: 200 s minus the 2
        // s played is "-03:18". After release the song seeks to the thumb: 200000 − 65500 = 134500
        // ms, shown as "-02:14".
        drag.onStartTrackingTouch(seek)
        seek.progress = 65_500
        drag.onProgressChanged(seek, 65_500, true)
        idle(2000)
        assertEquals(65_500, seek.progress)
        assertEquals("-03:18", bar.text(R.id.music_remain_time))
        drag.onStopTrackingTouch(seek)
        idle()
        assertEquals("-02:14", bar.text(R.id.music_remain_time))
        assertEquals(65_500, seek.progress)
    }

    // ---- 22 Music browser

    private fun openMusicBrowser(list: Int): RecyclerView {
        // Opening the panel adds the MusicBrowser; clicking list chooses its tab.
        frag<MusicControlBar>().v(R.id.music_ctr_panel).click()
        val browser = frag<MusicBrowser>()
        browser.v(list).click()
        val rows = browser.v(R.id.songs_list) as RecyclerView
        // Rows load from the provider off the main thread, so this waits until the first one is
        // bound.
        until { rows.findViewHolderForAdapterPosition(0) != null }
        return rows
    }

    @Test
    fun job22_musicBrowserListsSongsAndPlaysTappedOne() {
        classic()
        val rows = openMusicBrowser(R.id.list_all)
        // Rows keep the insertion order of Car.setUp.
        assertEquals(listOf("Morning Drive", "Highway Song", "Night City"), (0..2).map { rows.row(it).rowText(R.id.music_item_title) })
        rows.row(0).click()
        idle(500)
        assertEquals("Morning Drive", frag<MusicControlBar>().text(R.id.music_ctr_title))
        // Only the row of the song now playing is selected.
        assertEquals(listOf(true, false, false), (0..2).map { rows.row(it).isSelected })
    }

    @Test
    fun rule22_playingRowMarkedFollowsNextSong() {
        classic()
        val bar = frag<MusicControlBar>()
        bar.v(R.id.music_ctr_play).click()
        val rows = openMusicBrowser(R.id.list_all)
        idle(500)
        assertEquals(listOf(true, false, false), (0..2).map { rows.row(it).isSelected })
        bar.v(R.id.music_ctr_next).click()
        idle(500)
        assertEquals(listOf(false, true, false), (0..2).map { rows.row(it).isSelected })
    }

    @Test
    fun rule22_favouritesTabListsFavouritesAndPlaysThatList() {
        val cr = RuntimeEnvironment.getApplication().contentResolver
        classic()
        // Row 3 is the third song inserted, Night City, marked favourite after the launcher has
        // started.
        cr.update(android.net.Uri.parse("content://com.valdetra.media/audio/3"),
            android.content.ContentValues().apply { put("favorite", 1) }, null, null)
        val rows = openMusicBrowser(R.id.list_favorites)
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("Night City", rows.row(0).rowText(R.id.music_item_title))
        assertTrue((rows.row(0).findViewById<View>(R.id.music_item_favorite) as CheckBox).isChecked)
        rows.row(0).click()
        idle(500)
        assertEquals("Night City", frag<MusicControlBar>().text(R.id.music_ctr_title))
        frag<MusicControlBar>().v(R.id.music_ctr_next).click()
        // With a one-song list, next stays on Night City.
        assertEquals("Night City", frag<MusicControlBar>().text(R.id.music_ctr_title))
    }

    // ---- 23 Radio control bar

    @Test
    fun job23_radioBarShowsStationStepsSeeksAndOpensRadio() {
        classic()
        appId(1)
        val bar = frag<RadioControlBar>()
        // 87.5 is stored as "City FM" in city DEF; the title arrives asynchronously.
        until { bar.text(R.id.radio_ctr_channel_title) == "City FM" }
        assertEquals("87.5", bar.text(R.id.radio_ctr_freq))
        assertEquals("MHz", bar.text(R.id.radio_ctr_unit))
        assertEquals(R.drawable.radio_ctr_fm, bar.v(R.id.radio_ctr_band_name).resId())
        bar.v(R.id.radio_ctr_next).click()
        assertEquals("88.7", bar.text(R.id.radio_ctr_freq))
        until { bar.text(R.id.radio_ctr_channel_title) == "" } // no station stored for 88.7
        // A long press on next seeks to the following frequency, 89.9 here.
        bar.v(R.id.radio_ctr_next).performLongClick()
        idle(1000)
        assertEquals("89.9", bar.text(R.id.radio_ctr_freq))
        bar.v(R.id.radio_ctr_prev).click()
        assertEquals("88.7", bar.text(R.id.radio_ctr_freq))
        bar.v(R.id.radio_ctr_cover).click()
        assertEquals("com.valdetra.radio", shadowOf(activity).nextStartedActivity.action)
        // the launcher closing while the station look-up waits throws nowhere
        assertEquals(emptyList<Throwable>(), uncaught {
            // Next starts a station look-up; the activity is destroyed before it can return, and
            // the result arriving late must throw nothing.
            bar.v(R.id.radio_ctr_next).click()
            controller.pause().stop().destroy()
            idle(400)
            Thread.sleep(300)
            idle()
        })
    }

    // ---- 24 Radio browser

    private fun openRadioBrowser(): RecyclerView {
        frag<RadioControlBar>().v(R.id.radio_ctr_pannel_switch).click()
        val rows = frag<RadioBrowser>().v(R.id.radio_station_list) as RecyclerView
        until { rows.findViewHolderForAdapterPosition(0) != null }
        return rows
    }

    @Test
    fun job24_radioBrowserListsNumberedPresetsAndTunesTappedOne() {
        classic()
        appId(1)
        val rows = openRadioBrowser()
        // The FM band lists 18 presets.
        assertEquals(18, rows.adapter!!.itemCount)
        val first = rows.row(0)
        until { first.rowText(R.id.station_item_title) == "City FM" }
        assertEquals(listOf("87.5", "MHz"), listOf(R.id.station_item_freq, R.id.station_item_unit).map { first.rowText(it) })
        // The preset number is drawn as two digit images: row 0 is 01.
        assertEquals(listOf(R.drawable.num00, R.drawable.num01),
            listOf(R.id.station_item_number_h, R.id.station_item_number_l).map { first.findViewById<View>(it).resId() })
        assertTrue(first.isSelected)
        rows.row(3).click()
        idle()
        // Row 3 tunes 91.1, three steps of 1.2 above 87.5.
        assertEquals("91.1", frag<RadioControlBar>().text(R.id.radio_ctr_freq))
        assertEquals(listOf(false, true), listOf(0, 3).map { rows.row(it).isSelected })
        // rows bound again in a city with no stored stations show no earlier station
        app.mainModel.city.value = "Lyon"
        rows.row(0).click()
        // "_ _ _ _ " is the placeholder title of a row with no stored station.
        until { rows.row(0).rowText(R.id.station_item_title) == "_ _ _ _ " }
        // a row scrolled to another station before its look-up ends keeps that station
        app.mainModel.city.value = "DEF"
        // One holder is bound to row 0, starting a look-up for City FM, and then at once to row 1
        // with no city, which shows the placeholder straight away; after 300 ms the late City FM
        // result must not replace it.
        val holder = rows.findViewHolderForAdapterPosition(0) as ViewHolder
        (rows.adapter as NodeAdapter).apply {
            onBindViewHolder(holder, 0)
            app.mainModel.city.value = null // the next row shows its placeholder at once
            onBindViewHolder(holder, 1)
        }
        Thread.sleep(300)
        idle()
        assertEquals("_ _ _ _ ", holder.itemView.rowText(R.id.station_item_title))
    }

    @Test
    fun rule24_amBandListsAmPresetsInKhzAndTunesAmChannel() {
        classic()
        appId(1)
        val rows = openRadioBrowser()
        // Band 0 is AM: 12 presets in kHz, row 1 at 612 and row 2 at 702, and the tapped row's
        // index becomes the channel.
        AutoManager.requestInstance().radioController!!.toBand(0)
        idle()
        assertEquals(12, rows.adapter!!.itemCount)
        assertEquals(listOf("612", "kHz"), listOf(R.id.station_item_freq, R.id.station_item_unit).map { rows.row(1).rowText(it) })
        rows.row(2).click()
        idle()
        val bar = frag<RadioControlBar>()
        assertEquals(listOf("702", "kHz"), listOf(R.id.radio_ctr_freq, R.id.radio_ctr_unit).map { bar.text(it) })
        assertEquals(R.drawable.radio_ctr_am, bar.v(R.id.radio_ctr_band_name).resId())
        assertEquals(2, model<RadioModel>().mChannel.value)
        assertTrue(rows.row(2).isSelected)
    }

    // ---- 25 Bluetooth control bar

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // files that hold no picture decode to none
    fun job25_btBarShowsTrackOrDisconnectedAndSendsKeys() {
        classic()
        appId(3)
        val bar = frag<BtAvControlBar>()
        // Before any Bluetooth state is set, the title shows the disconnected text.
        assertEquals(app.getString(R.string.bluetooth_disconnection), bar.text(R.id.media_title))
        val bt = model<BluetoothModel>()
        bt.bluetoothState.value = 2
        bt.title.value = "Road Trip"
        // An empty artist is shown as the artist_unknown string.
        bt.artist.value = ""
        idle()
        assertEquals("Road Trip", bar.text(R.id.media_title))
        assertEquals(app.getString(R.string.artist_unknown), bar.text(R.id.media_artist))
        assertTrue(bar.requireView().background is BitmapDrawable)
        bt.iconPath.value = "/sdcard/Music/0.mp3" // a cover path with no picture: the default icon
        for (key in listOf(R.id.media_ctrl_prev, R.id.media_ctrl_play_pause, R.id.media_ctrl_next)) bar.v(key).click()
        // Each click sends command 133 with its key: prev 88, play/pause 85, next 87.
        assertEquals(listOf("command(0, 133, 88)", "command(0, 133, 85)", "command(0, 133, 87)"), sent.takeLast(3))
    }

    // ---- 26 Third-party media bar and widget

    @Test
    fun job26_thirdPartyBarAndWidgetShowPlayerAndSendKeys() {
        classic()
        appId(10)
        val icon = ColorDrawable(0xFF3366CC.toInt())
        MediaManager.mId3.value = Id3("Episode 7", "Pod Host", 3)
        MediaManager.mMediaApp.value = MediaApp("com.example.pod", "Pods", icon)
        MediaManager.mIcon.value = BitmapDrawable(app.resources, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
        idle()
        val bar = frag<MediaController>()
        val widget = frag<MediaWidget>()
        assertEquals(listOf("Episode 7", "Pod Host"), listOf(R.id.media_title, R.id.media_artist).map { bar.text(it) })
        assertEquals(listOf("Episode 7", "Pod Host", "Pods"), listOf(R.id.media_title, R.id.media_artist, R.id.app_title).map { widget.text(it) })
        assertEquals(R.drawable.music_ctr_pause, bar.v(R.id.media_ctrl_play_pause).resId())
        // Identity checks: the player's own icon drawable is shown as given, in both views.
        assertTrue((bar.v(R.id.media_app_icon) as ImageView).drawable === icon)
        assertTrue((widget.v(R.id.app_icon) as ImageView).drawable === icon)
        // Backgrounds are made from the icon asynchronously, so this waits for both.
        until { bar.requireView().background is BitmapDrawable && widget.requireView().background is BitmapDrawable }
        bar.v(R.id.media_ctrl_next).click()
        widget.v(R.id.media_play_pause).click()
        assertEquals(listOf("command(0, 133, 87)", "command(0, 133, 85)"), sent.takeLast(2))
        // a cover still being worked on when the views go touches them no more
        assertEquals(emptyList<Throwable>(), uncaught {
            // A new icon starts cover work; the activity is destroyed before it finishes, and the
            // late result must throw on no thread.
            MediaManager.mIcon.value = BitmapDrawable(app.resources, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
            controller.pause().stop().destroy()
            Thread.sleep(300)
            idle()
        })
    }

    // ---- 27 Side panel and date card

    @Test
    fun job27_sidePanelTogglesAllAppsAndDateCardShowsToday() {
        classic()
        val side = frag<SideFragment>()
        assertEquals(View.GONE, side.v(R.id.all_apps).visibility)
        val appRows = { rows(side.v(R.id.all_apps).findViewById(R.id.all_apps_recyclerView)) }
        // Twice, so the panel is shown to reopen and still launch apps after closing.
        repeat(2) {
            side.v(R.id.all_apps_panel).click()
            idle(1000)
            assertEquals(View.VISIBLE, side.v(R.id.all_apps).visibility)
            val weather = appRows().first { it.findViewById<TextView>(R.id.app_name).text == "Weather" }
            tap(weather)
            // The app is started through the application context, so its shadow holds the intent.
            assertEquals("com.example.weather", shadowOf(app).nextStartedActivity.component!!.packageName)
            side.v(R.id.all_apps_panel).click()
            assertEquals(View.GONE, side.v(R.id.all_apps).visibility)
        }
        assertEquals(5, (side.v(R.id.recent_apps_list) as RecyclerView).adapter!!.itemCount)
        val card = frag<DateTimeCard>()
        val now = ShadowSystem.currentTimeMillis()
        // The time pattern follows the device's 24-hour setting.
        assertEquals(SimpleDateFormat(if (DateFormat.is24HourFormat(app)) "HH:mm" else "hh:mm").format(now), card.text(R.id.time_text))
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(now), card.text(R.id.date_text))
        assertEquals(SimpleDateFormat("EEEE").format(now), card.text(R.id.weekday_text))
    }
}
