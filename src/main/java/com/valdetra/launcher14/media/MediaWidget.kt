/*
 * Shows media playback controls, the current track's title and artist, and the playing app's name
 * and icon. Three buttons send previous, play-pause and next key codes through AutoManager.
 * LiveData from MediaManager feeds the text, app and icon views, with observers bound to the
 * view's lifecycle. Icon frames are rounded and turned into a blurred background on an IO
 * coroutine, then applied on the main thread.
 */
package com.valdetra.launcher14.media

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher14.R
import com.valdetra.manger.AutoManager
import com.valdetra.utils.BitmapUtils
import com.vanniktech.blurhash.BlurHash
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaWidget : Fragment(R.layout.media_controller) {

    companion object {
        /**
         * Created once when the companion object is first accessed, so every read of me returns
         * the same fragment instance.
         */
        val me = MediaWidget()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The last argument is the Android media key code (previous / play-pause / next)
        view.findViewById<View>(R.id.media_prev).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }

        view.findViewById<View>(R.id.media_play_pause).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }

        view.findViewById<View>(R.id.media_next).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and views
        // are looked up again on each emission.
        MediaManager.mId3.observe(viewLifecycleOwner) { data ->
            view.findViewById<TextView>(R.id.media_title).text = data.title
            view.findViewById<TextView>(R.id.media_artist).text = data.artist
        }

        MediaManager.mMediaApp.observe(viewLifecycleOwner) { data ->
            view.findViewById<TextView>(R.id.app_title).text = data.appTitle
            view.findViewById<ImageView>(R.id.app_icon).setImageDrawable(data.appIcon)
        }

        // Null icons are ignored, so the previous icon and background stay on screen.
        MediaManager.mIcon.observe(viewLifecycleOwner) { receivedDrawable ->
            receivedDrawable?.let { drawable ->
                // Round the icon and build a blurred background from it off the main thread, for
                // as long as the view lives
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    val iconSize = resources.getDimension(R.dimen.style_media_widget_icon_size)
                    val radius = resources.getDimension(R.dimen.auto_style_host_card_radius)
                    var bm = BitmapUtils.drawable2Bitmap(drawable)
                    bm = BitmapUtils.filletBitmap(bm, iconSize, iconSize, radius)
                    // Encoding with 5 by 5 components keeps only a coarse colour layout. Decoding
                    // it at the drawable's intrinsic size yields a soft, blurred image of the
                    // icon.
                    val blurhash = BlurHash.encode(bm, 5, 5)
                    val bgBitmap = BlurHash.decode(
                        blurhash,
                        drawable.intrinsicWidth, drawable.intrinsicHeight,
                        0.5f, true)

                    // View changes must happen on the main thread, so the IO work hands its
                    // bitmaps back here.
                    withContext(Dispatchers.Main) {
                        view.findViewById<ImageView>(R.id.media_icon).setImageBitmap(bm)
                        requireView().background = BitmapDrawable(bgBitmap)
                    }
                }
            }
        }
    }
}
