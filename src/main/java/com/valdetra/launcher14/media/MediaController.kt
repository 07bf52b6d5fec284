/*
 * Drives a media control bar. It hides the progress and time views and wires the previous,
 * play/pause and next buttons to media key commands sent through AutoManager. It mirrors
 * MediaManager's LiveData for track info, play state, source app icon and artwork into the views.
 * Artwork is processed off the main thread into a rounded icon and a blurred background. Every
 * observer uses viewLifecycleOwner, so all of them end with the view.
 */
package com.valdetra.launcher14.media

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.valdetra.launcher14.R
import com.valdetra.launcher.media.MediaManager
import com.valdetra.manger.AutoManager
import com.valdetra.utils.BitmapUtils
import com.vanniktech.blurhash.BlurHash
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syu.base.BaseFragment

class MediaController : BaseFragment(R.layout.media_ctrl_bar) {

    companion object {
        /**
         * A single instance is created with the companion and shared by every caller of me.
         */
        val me = MediaController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            // Progress and time start hidden, and nothing in this class shows them again.
            findViewById<View>(R.id.play_progress_bar).visibility = View.GONE
            findViewById<View>(R.id.play_time).visibility = View.GONE
            findViewById<ImageView>(R.id.media_icon).setImageResource(R.drawable.media_def_icon)
            // Last argument is the media key code: previous, play/pause, next
            findViewById<View>(R.id.media_ctrl_prev).setOnClickListener {
                AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            }
            findViewById<View>(R.id.media_ctrl_play_pause).setOnClickListener {
                AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            }
            findViewById<View>(R.id.media_ctrl_next).setOnClickListener {
                AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
            }
            MediaManager.mId3.observe(viewLifecycleOwner) {
                findViewById<TextView>(R.id.media_title).text = it.title
                findViewById<TextView>(R.id.media_artist).text = it.artist
                // A playState of 3 shows the pause icon. Any other value shows the play icon.
                findViewById<ImageView>(R.id.media_ctrl_play_pause).setImageResource(if (it.playState == 3) R.drawable.music_ctr_pause else R.drawable.music_ctr_play )
            }

            MediaManager.mMediaApp.observe(viewLifecycleOwner) {
                findViewById<ImageView>(R.id.media_app_icon).setImageDrawable(it.appIcon)
            }

            MediaManager.mIcon.observe(viewLifecycleOwner) { drawable ->
                drawable?.let {
                    // Bitmap conversion, rounding and blur encoding run on the IO dispatcher; view
                    // updates switch back to Main. Both end with the view.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // Both dimensions are read in pixels. The icon is resized to a square of
                        // the widget icon size, with its corners rounded by the card radius.
                        val widgetIconSize = this@MediaController.resources.getDimension(R.dimen.style_media_widget_icon_size)
                        val cornerRadius = this@MediaController.resources.getDimension(R.dimen.auto_style_host_card_radius)
                        var icon = BitmapUtils.drawable2Bitmap(drawable)
                        icon = BitmapUtils.filletBitmap(icon,widgetIconSize,widgetIconSize,cornerRadius)

                        // Blurred copy of the icon becomes the bar background
                        val hash = BlurHash.encode(icon, 5, 5)
                        // The blur is decoded at the original drawable's intrinsic size, not at
                        // the rounded icon's size. It uses a punch of 0.5, and the last argument
                        // enables the library's cache.
                        val bitmap: Bitmap? = BlurHash.decode(hash, drawable.intrinsicWidth, drawable.intrinsicHeight, 0.5f, true)
                        // The view changes must happen on the main thread, so the work switches
                        // back to Main here.
                        withContext(Dispatchers.Main) {
                            findViewById<ImageView>(R.id.media_icon).setImageBitmap(icon)
                            // The blur is set on the fragment's root view, so it fills the whole
                            // bar behind the controls.
                            requireView().setBackgroundDrawable(BitmapDrawable(bitmap))
                        }
                    }
                }
            }
        }
    }
}
