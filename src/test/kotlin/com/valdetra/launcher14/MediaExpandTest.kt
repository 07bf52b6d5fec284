/*
 * Drives the launcher through the helpers inherited from LauncherTest to check the expanded media
 * panel. expand() moves the trip-info pager to page 2 and clicks the media card's expand view, and
 * both tests start from the container it returns. Fragments are checked through shown(), which
 * finds the single visible fragment of a manager, and content() applies it to the panel's child
 * manager. The second test also sets the call state and the app id, then relies on exact idle
 * times to see when the panel reacts.
 */
package com.valdetra.launcher14

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.launcher14.style.media.MediaExpand
import com.valdetra.launcher14.style.media.StyleRadioWidget
import com.valdetra.launcher14.style.media.content.BtMusicContent
import com.valdetra.launcher14.style.media.content.MusicContent
import com.valdetra.launcher14.style.media.content.RadioContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 18: the expanded media panel (MediaExpand) on the media card page of the trip-info pager. */
class MediaExpandTest : LauncherTest() {
    /**
     * A getter, so bt.isCalling() is evaluated again on each use rather than once when the test
     * object is built.
     */
    private val calling get() = bt.isCalling()

    /** Opens the media card page and taps the card's expand view; returns the page's container. */
    private fun expand(): View {
        start()
        // With smoothScroll false the pager jumps straight to the page, so one idle is enough
        // before the card is looked up.
        view<View>(R.id.main_container).findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        idle()
        val container = view<View>(R.id.media_card)
        container.findViewById<View>(R.id.expand).performClick()
        idle()
        return container
    }

    /**
     * single throws unless exactly one fragment is visible, so a panel showing two contents at
     * once, or none, fails here.
     */
    private fun shown(fm: FragmentManager): Fragment = fm.fragments.single { it.isVisible }

    private fun content() = shown(MediaExpand.me.childFragmentManager)

    @Test
    fun job18_expandedPanelSwitchesAppByTab_sendsEq_closesToCardOfNewType() {
        val container = expand()
        val tabs = container.findViewById<RadioGroup>(R.id.tab_layout)
        assertTrue(tabs.isShown)
        assertEquals(View.GONE, view<View>(R.id.pip_app_card).visibility)
        assertEquals(R.id.style_media_music, tabs.checkedRadioButtonId)
        assertTrue(content() is MusicContent)

        // A tab tap asks for the app through openAppId and swaps the panel's content to match the
        // tab.
        tap(container.findViewById<RadioButton>(R.id.style_media_radio))
        assertEquals("openAppId(1)", sent.last())
        assertTrue(content() is RadioContent)

        container.findViewById<View>(R.id.style_media_eq).performClick()
        assertEquals("sendCmd(133, 545)", sent.last())

        // Closing the panel hides the tabs and brings the PiP card back, and the card's own
        // fragment now shows the type picked in the panel (radio), not the one it started with.
        container.findViewById<View>(R.id.imageView4).performClick()
        idle()
        assertFalse(tabs.isShown)
        assertEquals(View.VISIBLE, view<View>(R.id.pip_app_card).visibility)
        assertTrue(shown(FragmentManager.findFragment<Fragment>(container).childFragmentManager) is StyleRadioWidget)
    }

    @Test
    fun duringCall_tabsAreLocked_andWhenItEndsTheTabFollowsTheHeadUnitSource() {
        val container = expand()
        val tabs = container.findViewById<RadioGroup>(R.id.tab_layout)
        // While a call is active, a tab tap neither changes the checked tab nor sends openAppId.
        calling.value = true
        tap(container.findViewById<RadioButton>(R.id.style_media_radio))
        assertEquals(R.id.style_media_music, tabs.checkedRadioButtonId)
        assertFalse(sent.any { it.startsWith("openAppId") })

        LauncherApplication.me.mainModel.appId.value = 3
        calling.value = false
        // The switch to the source's tab is delayed: after 199 ms the music content still shows,
        // and only 1 ms later (200 ms in all) the btav tab takes over, following appId without
        // sending openAppId back.
        idle(199)
        assertTrue(content() is MusicContent)
        idle(1)
        assertEquals(R.id.style_media_btav, tabs.checkedRadioButtonId)
        assertTrue(content() is BtMusicContent)
        assertFalse(sent.any { it.startsWith("openAppId") })
    }
}

