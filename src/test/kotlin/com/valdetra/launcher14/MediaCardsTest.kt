/*
 * Drives the media cards on the home's trip-info pager, and the panels they open, through real
 * clicks, then checks texts, icons, row selection and what reaches the head unit. Each test gets
 * its card from mediaCard, which starts the launcher, sets the pager page and then the audio
 * source id, and looks up the visible fragment of the expected type. expand opens the card's panel
 * and finds it the same way. Values the app fills in off the main thread are polled with await,
 * and commands to the head unit are read back from the base class's sent list.
 */
package com.valdetra.launcher14

import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valdetra.launcher.media.Id3
import com.valdetra.launcher.media.MediaApp
import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher.media.PlayTime
import com.valdetra.launcher14.base.Host
import com.valdetra.launcher14.style.StyleInfo
import com.valdetra.launcher14.style.media.MediaExpand
import com.valdetra.launcher14.style.media.StyleBtMusicWidget
import com.valdetra.launcher14.style.media.StyleMediaWidget
import com.valdetra.launcher14.style.media.StyleMusicWidget
import com.valdetra.launcher14.style.media.StyleOnlineWidget
import com.valdetra.launcher14.style.media.StyleRadioWidget
import com.valdetra.launcher14.style.media.content.BtMusicContent
import com.valdetra.launcher14.style.media.content.MusicContent
import com.valdetra.launcher14.style.media.content.OnlineContent
import com.valdetra.launcher14.style.media.content.RadioContent
import com.valdetra.launcher14.style.negative.NegativeOnline
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.SlaveDevice
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.radio.provider.RadioProviderUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 13-17: the media cards on the home's trip-info pager, their expanded panels and the rules under them. */
class MediaCardsTest : LauncherTest() {
    /**
     * Searches every fragment, nested ones included, for the first visible one of type F. On
     * failure the message gives each fragment's simple class name joined with its visibility, so a
     * wrong source id or page shows at once which card is up.
     */
    private inline fun <reified F : Fragment> frag(): F =
        all(activity.supportFragmentManager).let { fs ->
            fs.filterIsInstance<F>().firstOrNull { it.isVisible } ?: error("${F::class.simpleName} not shown in ${fs.map { it.javaClass.simpleName + it.isVisible }}")
        }

    /**
     * requireView throws if the fragment has no view yet, and !! throws when the id is not in this
     * fragment's view.
     */
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)!!

    private fun Fragment.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * The click runs synchronously, then 100 ms of main-looper time let posted updates land before
     * the next assertion; the result is performClick's Boolean.
     */
    private fun Fragment.click(id: Int) = v<View>(id).performClick().also { idle(100) }

    /**
     * The Robolectric shadow reports the resource id the current drawable was made from, so icon
     * swaps compare as R.drawable ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /**
     * Music, radio and online panels all use style_radio_list; only rows currently laid out as
     * children are returned.
     */
    private fun Fragment.rows() = rows(v(R.id.style_radio_list))

    private fun View.title() = findViewById<TextView>(R.id.music_item_title).text.toString()

    /** Waits for work that the app runs off the main thread (provider look-ups) and its result. */
    private fun <T> await(expected: T, actual: () -> T) {
        // Up to 300 rounds: each sleeps 10 ms of real time so background threads can finish, then
        // advances the looper 20 ms so their posted results apply. That is at most about 3 s of
        // wall time and 6 s of looper time.
        repeat(300) { if (actual() == expected) return; Thread.sleep(10); idle(20) }
        // The final assert reports the last actual value instead of timing out silently.
        assertEquals(expected, actual())
    }

    /** The home with its trip-info pager on the media page; the head unit then reports [appId] as the audio source. */
    private inline fun <reified F : Fragment> mediaCard(appId: Int): F {
        start()
        // With no smooth scroll the page changes at once, so the 500 ms idle only covers the
        // card's own setup.
        frag<StyleInfo>().viewPage!!.setCurrentItem(2, false)
        idle(500)
        // The source id is set only after the page shows, so the card must follow a change; frag
        // then fails if another card type is visible.
        app.mainModel.appId.value = appId
        idle(500)
        return frag()
    }

    private inline fun <reified F : Fragment> expand(card: Fragment): F {
        // The 500 ms idle lets the panel's fragment commit and first binding run before frag looks
        // it up.
        card.click(R.id.expand)
        idle(500)
        return frag()
    }

    @Test
    fun job13_musicCardShowsSongProgressAndSteps() {
        val card = mediaCard<StyleMusicWidget>(8)
        card.click(R.id.media_play_pause)
        // 2200 ms of looper time after play shows as 00:02 of 03:20, so the text counts whole
        // elapsed seconds.
        idle(2200)
        assertEquals("Morning Drive", card.text(R.id.media_title))
        assertEquals("The Roads", card.text(R.id.media_artist))
        assertEquals("00:02/03:20", card.text(R.id.tv_durations))
        assertEquals(R.drawable.icon_style_media_pause, icon(card.v(R.id.media_play_pause)))
        // Next then prev returns to the first song, so stepping follows the play-list order.
        card.click(R.id.media_next)
        assertEquals("Highway Song", card.text(R.id.media_title))
        card.click(R.id.media_prev)
        assertEquals("Morning Drive", card.text(R.id.media_title))
        card.click(R.id.media_play_pause)
        assertFalse(app.musicPresenter.isPlaying)
        assertEquals(R.drawable.icon_style_media_play, icon(card.v(R.id.media_play_pause)))
    }

    @Test
    fun job13_musicPanelListsPlayListAndPlaysTappedSong() {
        val panel = expand<MusicContent>(mediaCard<StyleMusicWidget>(8))
        // Awaited because the play list arrives from a provider look-up.
        await(listOf("Morning Drive", "Highway Song", "Night City")) { panel.rows().map { it.title() } }
        panel.rows()[2].performClick()
        idle(100)
        assertEquals("Night City", panel.text(R.id.style_radio_freq_title))
        assertEquals("Neon", panel.text(R.id.song_artist))
        assertEquals(listOf(false, false, true), panel.rows().map { it.isSelected })
        assertEquals("Night City", app.musicPresenter.playingSong?.displayName)
        // the media app changes the play list just before the launcher closes: no reload runs on the closed panel
        val errors = mutableListOf<Throwable>()
        // Uncaught exceptions from any thread are collected instead of ending the run; the
        // previous handler is put back afterwards.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        // The change notice is delivered, then the activity is torn down at once. The 300 ms of
        // looper time and 300 ms of real sleep give any queued or background reload time to throw
        // before errors is checked.
        app.contentResolver.notifyChange(Uri.parse("content://com.valdetra.media/list/1"), null)
        idle()
        controller.pause().stop().destroy()
        idle(300)
        Thread.sleep(300)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun rules_musicPlayModeCyclesAndFavouriteIsStored() {
        val panel = expand<MusicContent>(mediaCard<StyleMusicWidget>(8))
        // Waits for three rows so index 1 exists before tapping; that row plays Highway Song,
        // which the favourite check below confirms.
        await(3) { panel.rows().size }
        panel.rows()[1].performClick()
        idle(100)
        val mode = panel.v<ImageView>(R.id.music_loop_mode)
        val modes = listOf(R.drawable.style_media_expand_single, R.drawable.style_media_expand_shuff,
            R.drawable.style_media_expand_list, R.drawable.style_media_expand_loop)
        // The starting mode is loop; each press steps to single, shuffle, list and back to loop,
        // so four presses close the cycle.
        assertEquals(R.drawable.style_media_expand_loop, icon(mode))
        // map clicks and reads the icon once per entry, in order.
        assertEquals(modes, modes.map { panel.click(R.id.music_loop_mode); icon(mode) })
        // the favourite box stores the playing song's flag with the media app, and shows it
        panel.click(R.id.style_music_favorite)
        assertEquals(listOf("Highway Song"), MediaProviderUtils.favoriteAudios(app.contentResolver).map { it.displayName })
        panel.click(R.id.music_next)
        // Next moves to an unmarked song and prev returns, so the box follows each song's stored
        // flag; both reads are awaited.
        await(false) { panel.v<CheckBox>(R.id.style_music_favorite).isChecked }
        panel.click(R.id.music_prev)
        await(true) { panel.v<CheckBox>(R.id.style_music_favorite).isChecked }
        // A second click on the checked box clears the stored flag again.
        panel.click(R.id.style_music_favorite)
        assertEquals(emptyList<String>(), MediaProviderUtils.favoriteAudios(app.contentResolver).map { it.displayName })
    }

    @Test
    fun job14_radioCardShowsStationAndStepsAndSeeks() {
        val card = mediaCard<StyleRadioWidget>(1)
        // The station name arrives asynchronously; the frequency, band and unit are already in
        // place.
        await("City FM") { card.text(R.id.style_radio_title) }
        assertEquals(listOf("87.5", "FM", "MHz"), listOf(R.id.style_radio_freq, R.id.style_radio_band_name, R.id.style_radio_unit).map { card.text(it) })
        // A short press steps to 88.7, the next entry in the preset list the panel test shows, and
        // the name for 88.7 is empty.
        card.click(R.id.style_radio_next)
        assertEquals("88.7", card.text(R.id.style_radio_freq))
        await("") { card.text(R.id.style_radio_title) }
        // A long press, given 1000 ms, lands on 89.9; a long prev likewise lands back on 88.7.
        card.v<View>(R.id.style_radio_next).performLongClick()
        idle(1000)
        assertEquals("89.9", card.text(R.id.style_radio_freq))
        card.v<View>(R.id.style_radio_prev).performLongClick()
        idle(1000)
        assertEquals("88.7", card.text(R.id.style_radio_freq))
        // A short prev returns to 87.5, and its name City FM comes back.
        card.click(R.id.style_radio_prev)
        await("City FM") { card.text(R.id.style_radio_title) }
    }

    @Test
    fun job14_radioPanelListsBandPresetsAndTunesTappedOne() {
        val panel = expand<RadioContent>(mediaCard<StyleRadioWidget>(1))
        idle(500)
        assertEquals(listOf("87.5", "88.7", "89.9"), panel.rows().take(3).map { it.title() })
        // Only the row of the tuned frequency is selected.
        assertEquals(listOf(true, false, false), panel.rows().take(3).map { it.isSelected })
        panel.rows()[2].performClick()
        idle(500)
        assertEquals("89.9", panel.text(R.id.style_radio_freq_title))
        assertEquals(listOf(false, false, true), panel.rows().take(3).map { it.isSelected })
        // the panel is hidden by the music tab and shown again by the radio tab: its band tabs still work
        tap(view(R.id.style_media_music), 500)
        tap(view(R.id.style_media_radio), 500)
        // the head unit clears the second FM preset: its row goes
        app.radioModel.mFmChannels.value = app.radioModel.mFmChannels.value!!.clone().apply { put(0x10001, 0) }
        app.radioModel.fmChannelsChanged.value = true
        idle(500)
        assertEquals(listOf("87.5", "89.9", "91.1"), panel.rows().take(3).map { it.title() })
        // The AM tab switches the band label and lists AM presets.
        panel.click(R.id.radio_list_band_am)
        idle(500)
        assertEquals("AM", panel.text(R.id.style_radio_band))
        assertEquals(listOf("522", "612"), panel.rows().take(2).map { it.title() })
    }

    @Test
    fun rules_radioRowSelectedOnlyOnTunedPresetAndFavouritesList() {
        val panel = expand<RadioContent>(mediaCard<StyleRadioWidget>(1))
        idle(500)
        // the head unit tunes a frequency that is no preset: no row is marked
        AutoManager.requestInstance().radioController!!.toFreq(9010)
        await("Traffic Radio") { panel.text(R.id.style_radio_title) }
        assertEquals(emptyList<Int>(), panel.rows().indices.filter { panel.rows()[it].isSelected })
        panel.click(R.id.style_radio_favorite)
        // The favourite is stored with the radio provider and read back under the city "DEF".
        assertEquals(listOf(9010), RadioProviderUtils.favoritesByCity(app.contentResolver, "DEF").map { it.freq })
        panel.click(R.id.radio_list_favorites)
        await(listOf("90.1")) { panel.rows().map { it.title() } }
        // The single favourite row is selected while its frequency is tuned, and loses it once
        // next tunes away.
        assertTrue(panel.rows()[0].isSelected)
        panel.click(R.id.style_radio_next)
        idle(500)
        assertFalse(panel.rows()[0].isSelected)
        // a favourite row tunes its frequency
        panel.rows()[0].performClick()
        idle(500)
        assertEquals("90.1", panel.text(R.id.style_radio_freq_title))
        assertTrue(panel.rows()[0].isSelected)
    }

    @Test
    fun job15_btMusicCardAndPanelShowTrackAndSendKeys() {
        val card = mediaCard<StyleBtMusicWidget>(3)
        // Connecting first matters: while A2DP is disconnected the card shows the disconnection
        // text in place of the title.
        bt.isA2dpConnected.value = true
        bt.title.value = "Song"
        bt.artist.value = "Singer"
        // Times are in milliseconds: the bar's progress is the raw 60000, and the panel shows
        // 60000 of 240000 as 01:00/04:00.
        bt.totalTime.value = 240000
        bt.playTime.value = 60000
        idle()
        assertEquals(listOf("Song", "Singer"), listOf(card.text(R.id.media_title), card.text(R.id.media_artist)))
        assertEquals(60000, card.v<ProgressBar>(R.id.media_progress).progress)
        // Prev, play/pause and next each send one command, so the last three sent entries follow
        // the click order.
        for (id in listOf(R.id.media_prev, R.id.media_play_pause, R.id.media_next)) card.click(id)
        assertEquals(listOf("command(0, 133, 88)", "command(0, 133, 85)", "command(0, 133, 87)"), sent.takeLast(3))
        val panel = expand<BtMusicContent>(card)
        assertEquals(listOf("Song", "Singer", "01:00/04:00"), listOf(R.id.style_btav_title, R.id.style_btav_artist, R.id.style_btav_playtime).map { panel.text(it) })
        panel.click(R.id.style_btav_next)
        assertEquals("command(0, 133, 87)", sent.last())
        // in multi-device mode the name and battery come from the A2DP device in the list alone
        bt.isMultiDevice().value = true
        // connectedDevName and phoneBattery get different values so the assertions show that only
        // the list entry's name and battery 80 are used in this mode.
        bt.mDevices.value = listOf(SlaveDevice(0, "Phone A", 0, 2, 80))
        bt.connectedDevName.value = "Phone B"
        bt.phoneBattery.value = "30"
        idle()
        assertEquals("Phone A", panel.text(R.id.style_btav_device))
        assertEquals(80, panel.v<ProgressBar>(R.id.style_btav_battery).progress)
    }

    @Test
    fun rules_btDisconnectedTextAndUnknownArtist() {
        val card = mediaCard<StyleBtMusicWidget>(3)
        bt.title.value = "Song"
        idle()
        // The title is set but not shown while A2DP is disconnected.
        assertEquals(app.getString(R.string.bluetooth_disconnection), card.text(R.id.media_title))
        bt.isA2dpConnected.value = true
        idle()
        assertEquals("Song", card.text(R.id.media_title))
        // No artist was set, so both card and panel show the unknown-artist text.
        assertEquals(app.getString(R.string.artist_unknown), card.text(R.id.media_artist))
        val panel = expand<BtMusicContent>(card)
        assertEquals(app.getString(R.string.device_connected), panel.text(R.id.style_btav_conection))
        assertEquals(app.getString(R.string.artist_unknown), panel.text(R.id.style_btav_artist))
        // Disconnecting while the panel is open changes its status text and hides the whole
        // control row.
        bt.isA2dpConnected.value = false
        idle()
        assertEquals(app.getString(R.string.device_disconnected), panel.text(R.id.style_btav_conection))
        assertEquals(View.GONE, panel.v<View>(R.id.style_btav_ctrl_layout).visibility)
    }

    @Test
    fun job16_thirdPartyCardShowsPlayerAndOpensItsApp() {
        // Player state is set before the card exists, so the card must use values already held
        // when it starts.
        MediaManager.mId3.value = Id3("Clip", "Band", 3)
        MediaManager.mMediaApp.value = MediaApp("com.example.weather", "Weather", ColorDrawable(0xFF00FF00.toInt()))
        MediaManager.mDisplayId.value = 1
        MediaManager.mPlayTime.value = PlayTime(30000, 120000)
        val card = mediaCard<StyleMediaWidget>(10)
        assertEquals(listOf("Clip", "Band", "Weather"), listOf(R.id.media_title, R.id.media_artist, R.id.style_media_app_title).map { card.text(it) })
        assertEquals(View.VISIBLE, card.v<View>(R.id.second_display).visibility)
        assertEquals(30000, card.v<ProgressBar>(R.id.media_progress).progress)
        // Tapping the cover starts an activity of the player's package, read from the activity's
        // shadow.
        card.click(R.id.media_icon)
        assertEquals("com.example.weather", shadowOf(activity).nextStartedActivity.component?.packageName)
        card.click(R.id.media_play_pause)
        assertEquals("command(0, 133, 85)", sent.last())
        // A zero play time hides the progress bar.
        MediaManager.mPlayTime.value = PlayTime(0, 0)
        idle()
        assertEquals(View.GONE, card.v<View>(R.id.media_progress).visibility)
        // a cover still being converted when the player drops it does not come back
        MediaManager.mIcon.value = BitmapDrawable(app.resources, Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888))
        MediaManager.mIcon.value = null
        idle()
        val shown = card.v<ImageView>(R.id.media_icon).drawable
        Thread.sleep(500)
        idle()
        assertTrue(shown === card.v<ImageView>(R.id.media_icon).drawable)
    }

    @Test
    fun job17_onlineCardAndPanelPlayStationsAndMarkThePlayingOne() {
        val card = mediaCard<StyleOnlineWidget>(7)
        // Before playing, the title is the online-mode text.
        await(app.getString(R.string.mode_online_title)) { card.text(R.id.media_title) }
        card.click(R.id.media_play_pause)
        // Right after play the button shows an animation; 600 ms later it shows the pause icon.
        assertTrue(card.v<ImageView>(R.id.media_play_pause).drawable is AnimationDrawable)
        idle(600)
        assertEquals(R.drawable.icon_style_media_pause, icon(card.v(R.id.media_play_pause)))
        await("Jazz Wave") { card.text(R.id.media_title) }
        assertEquals("France Paris Jazz", card.text(R.id.media_artist))
        val panel = expand<OnlineContent>(card)
        await(listOf("Jazz Wave", "Rock Road")) { panel.rows().map { it.title() } }
        await(listOf("France Paris Jazz", "Germany Berlin Rock")) { panel.rows().map { it.findViewById<TextView>(R.id.music_item_artist).text.toString() } }
        // The playing station's row is the selected one; tapping another moves both selection and
        // the panel's titles to it.
        assertEquals(listOf(true, false), panel.rows().map { it.isSelected })
        panel.rows()[1].performClick()
        idle(600)
        assertEquals(listOf(false, true), panel.rows().map { it.isSelected })
        await("Rock Road") { panel.text(R.id.style_radio_freq_title) }
        assertEquals("Germany Berlin Rock", panel.text(R.id.song_artist))
        // Pausing from the panel stops the shared online presenter, and the panel's icon turns
        // back to play.
        panel.click(R.id.music_play_pause)
        assertFalse(app.onlinePresenter.isPlaying)
        assertEquals(R.drawable.icon_style_media_play, icon(panel.v(R.id.music_play_pause)))
        // the station list changes just before the launcher closes: no reload runs on the closed panel
        app.contentResolver.notifyChange(Uri.parse("content://com.valdetra.media/list/8"), null)
        idle()
        controller.pause().stop().destroy()
        idle(300)
    }

    @Test
    fun job17_negativeOnlineCardPlaysAndPauses() {
        start("classic")
        // This host uses the Host pager at page 0, and the source id is set right away with one
        // 1000 ms idle; the visible card is NegativeOnline.
        frag<Host>().viewPage!!.setCurrentItem(0, false)
        app.mainModel.appId.value = 7
        idle(1000)
        val card = frag<NegativeOnline>()
        // Play then pause, checked on the shared online presenter and on the card's icon.
        card.click(R.id.media_play_pause)
        idle(600)
        await("Jazz Wave") { card.text(R.id.media_title) }
        assertEquals(R.drawable.icon_style_media_pause, icon(card.v(R.id.media_play_pause)))
        card.click(R.id.media_play_pause)
        assertFalse(app.onlinePresenter.isPlaying)
        assertEquals(R.drawable.icon_style_media_play, icon(card.v(R.id.media_play_pause)))
    }
}
