/*
 * Shows a media control card. Its three buttons send previous, play/pause and next key codes
 * through AutoManager, and tapping the cover opens the current media app. Four MediaManager
 * LiveData streams, observed against the view lifecycle, supply the track text, source app, play
 * position and cover art. The mediaApp field is the only state shared between observers and
 * clicks: the app observer writes it and the cover click reads it. Both the received cover and the
 * fallback icon are rounded to the widget icon size with the card corner radius before display.
 */
package com.valdetra.launcher14.style.negative

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.valdetra.launcher.media.MediaApp
import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher14.R
import com.valdetra.manger.AutoManager
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.BitmapUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import syu.base.BaseFragment

class NegativeMedia : BaseFragment(R.layout.style_negative_media) {
    private var progressBar: ProgressBar? = null
    private var mTitle: TextView? = null
    private var mArtist: TextView? = null
    /**
     * Stays null until the first mMediaApp value arrives, so a tap on the cover before then does
     * nothing.
     */
    private var mediaApp: MediaApp? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.media_progress)
        mTitle = view.findViewById(R.id.media_title)
        mArtist = view.findViewById(R.id.media_artist)

        // All three buttons pass the same first two arguments to command; only the key code
        // differs.
        view.findViewById<View>(R.id.media_prev).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }
        view.findViewById<View>(R.id.media_play_pause).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
        view.findViewById<View>(R.id.media_next).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
        }
        view.findViewById<ImageView>(R.id.media_icon).setOnClickListener {
            mediaApp?.let {
                ActivityUtils.startActivitySafely(requireContext(), it.packageName)
            }
        }

        MediaManager.mId3.observe(viewLifecycleOwner) { id3 ->
            mTitle?.text = id3.title
            mArtist?.text = id3.artist
        }

        MediaManager.mMediaApp.observe(viewLifecycleOwner) { app ->
            mediaApp = app
            // The app-icon view starts hidden in the layout flow here and is made visible once any
            // app value is delivered; it is never hidden again by this observer.
            val appIcon: ImageView = view.findViewById(R.id.style_media_app_icon)
            appIcon.setVisibility(View.VISIBLE)
            appIcon.setImageDrawable(app.appIcon)
        }

        MediaManager.mPlayTime.observe(viewLifecycleOwner) { playTime ->
            if (playTime.isValid) {
                // Bar max and progress both use milliseconds, so the bar fills in proportion to
                // position over duration.
                progressBar?.setVisibility(View.VISIBLE)
                progressBar?.max = playTime.duration.toInt()
                progressBar?.progress = playTime.currentTimeMs.toInt()
                // Integer division truncates, e.g. 125999 ms gives 125 s and shows "02:05";
                // minutes are not wrapped at 60, so 3725 s shows "62:05".
                val playSec = playTime.currentTimeMs.toInt() / 1000
                val totalSec = playTime.duration.toInt() / 1000
                (requireView().findViewById<View>(
                    R.id.media_play_time
                ) as? TextView)?.apply {
                    visibility = View.VISIBLE
                    text = String.format("%02d:%02d", playSec / 60, playSec % 60)
                }
                (requireView().findViewById<View>(
                    R.id.media_play_remine
                ) as? TextView)?.apply {
                    visibility = View.VISIBLE
                    // This label shows the total duration, not the time left, e.g. 240000 ms shows
                    // "04:00".
                    text = String.format("%02d:%02d", totalSec / 60, totalSec % 60)
                }
            } else {
                // An invalid play time hides the bar and both time labels together, so none of
                // them shows stale values.
                progressBar?.setVisibility(View.GONE)
                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.visibility = View.GONE
                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.visibility = View.GONE
            }
        }

        MediaManager.mIcon.observe(viewLifecycleOwner) { icon ->
            if (null != icon) {
                // Decoding and rounding the cover run on the IO dispatcher; only setting the
                // bitmap is posted back to Main. Both belong to the view, so a destroyed view
                // drops them.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    val iconWH = view.resources.getDimension(R.dimen.style_media_widget_icon_size)
                    val iconRadius = view.resources.getDimension(R.dimen.auto_style_host_card_radius)
                    val bitmap = BitmapUtils.drawable2Bitmap(icon)
                    val bitmapcircle = BitmapUtils.filletBitmap(bitmap, iconWH, iconWH, iconRadius)
                    withContext(Dispatchers.Main) {
                        view.findViewById<ImageView>(R.id.media_icon)
                            .setImageBitmap(bitmapcircle)
                    }
                }
            }
            // This branch and the one above are exclusive: a non-null icon is rounded off the main
            // thread, a null one gets the bundled default.
            if (null == icon) {
                // Fall back to the bundled default music icon
                val resourceId = resources.getIdentifier(
                    "music_icon_00", "drawable",
                    requireContext().packageName
                )
                // getIdentifier returns 0 when no drawable has that name; the cover then keeps
                // whatever image it already had.
                if (resourceId > 0) {
                    // Unlike the received cover, this fallback is decoded and rounded on the main
                    // thread inside the observer.
                    val ic = resources.getDrawable(resourceId, null)
                    var bitmapSrc = BitmapUtils.drawable2Bitmap(ic)
                    val iconWH = resources.getDimension(R.dimen.style_media_widget_icon_size)
                    val iconRadius = resources.getDimension(R.dimen.auto_style_host_card_radius)
                    val bitmapclip = Bitmap.createBitmap(bitmapSrc)
                    bitmapSrc = BitmapUtils.filletBitmap(bitmapclip, iconWH, iconWH, iconRadius)
                    CoroutineScope(Dispatchers.Main).launch {
                        view.findViewById<ImageView>(R.id.media_icon)
                            .setImageBitmap(bitmapSrc)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * One instance is created when the companion is first touched, and every caller using me
         * gets that same fragment.
         */
        val me = NegativeMedia()
    }
}
