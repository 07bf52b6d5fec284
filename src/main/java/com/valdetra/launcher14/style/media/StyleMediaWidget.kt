/*
 * Shows the now-playing media card: playback buttons and a cover tap send commands or launch an
 * app, while LiveData observers from MediaManager fill in the title, artist, source app, progress
 * bar, second-display marker and cover art. Every observer is bound to viewLifecycleOwner, so
 * updates stop when the view is destroyed. Cover bitmaps are rounded on an IO coroutine and then
 * set on Main. A newer cover cancels the job for the previous one.
 */
package com.valdetra.launcher14.style.media

import android.content.Intent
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
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.manger.AutoManager
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.BitmapUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StyleMediaWidget : CardFragment(R.layout.auto_style_host_third) {
    /**
     * Latest value from MediaManager.mMediaApp. It stays null until the first emission and decides
     * where a cover tap leads.
     */
    private var mediaApp : MediaApp? = null
    private var progressBar: ProgressBar? = null
    private var expand: ImageView? = null
    /**
     * Only the conversion for the most recent non-null cover is tracked, so that it can be
     * cancelled.
     */
    private var iconJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept as a field so the mPlayTime observer can update it without looking it up again.
        progressBar = view.findViewById(R.id.media_progress)

        // Media commands carry Android media key codes: 88 previous, 85 play/pause, 87 next
        view.findViewById<View>(R.id.media_prev).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }

        view.findViewById<View>(R.id.media_play_pause).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }

        view.findViewById<View>(R.id.media_next).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
        }

        // With no app yet, or an app that is not valid, the tap sends the fixed action to the
        // fixed package. Otherwise it opens the current app by its package name.
        view.findViewById<ImageView>(R.id.media_icon).setOnClickListener {
            if (mediaApp == null || !mediaApp!!.isValid()){
                val launchIntent = Intent("com.valdetra.music")
                launchIntent.setPackage("com.valdetra.media")
                startActivity(launchIntent)
            } else {
                mediaApp?.let {
                    ActivityUtils.startActivitySafely(requireContext(), it.packageName)
                }
            }
        }

        MediaManager.mId3.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.media_title).text = it.title
            view.findViewById<TextView>(R.id.media_artist).text = it.artist
        }

        // Title and icon start out hidden in the layout's default state and become visible on the
        // first app emitted. No branch here hides them again.
        MediaManager.mMediaApp.observe(viewLifecycleOwner) {
            this.mediaApp = it
            view.findViewById<TextView>(R.id.style_media_app_title).apply {
                visibility = View.VISIBLE
                text = it.appTitle
            }
            view.findViewById<ImageView>(R.id.style_media_app_icon).apply {
                visibility = View.VISIBLE
                setImageDrawable(it.appIcon)
            }
        }

        // A display id of 0 hides the marker and 2 shows it. Only ids above zero count as a second
        // display.
        MediaManager.mDisplayId.observe(viewLifecycleOwner){
            view.findViewById<ImageView>(R.id.second_display).visibility = if (it > 0) View.VISIBLE else View.GONE
        }

        // The bar fills to currentTimeMs / duration. For example, 60000 of 240000 shows a quarter.
        // Both values are cut to Int before being applied.
        MediaManager.mPlayTime.observe(viewLifecycleOwner) {
            if (it.isValid()) {
                progressBar?.visibility = View.VISIBLE
                progressBar?.max = it.duration.toInt()
                progressBar?.progress = it.currentTimeMs.toInt()
            } else {
                progressBar?.visibility = View.GONE
            }
        }

        MediaManager.mIcon.observe(viewLifecycleOwner) {
            // A newer cover replaces the one still being converted.
            iconJob?.cancel()
            if (it != null) {
                // Bitmap conversion and corner rounding run off the main thread, for as long as
                // the view lives. The finished bitmap is handed back to Main, since views may only
                // be touched on the UI thread.
                iconJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    // The same size is passed as both width and height, so the rounded cover is
                    // always square.
                    val iconSize = resources.getDimension(R.dimen.style_media_widget_icon_size)
                    val cornerRadius = resources.getDimension(R.dimen.auto_style_host_card_radius)
                    val bitmap = BitmapUtils.drawable2Bitmap(it)
                    val rounded =
                        BitmapUtils.filletBitmap(bitmap, iconSize, iconSize, cornerRadius)
                    withContext(Dispatchers.Main) {
                        view.findViewById<ImageView>(R.id.media_icon).setImageBitmap(
                            rounded
                        )
                    }
                }
            }

            // Without a cover, fall back to the bundled default music icon
            if (it == null) {
                // The drawable is looked up by name at runtime. getIdentifier returns 0 when no
                // such resource exists, so the check below skips the fallback in that case.
                val resId = resources.getIdentifier(
                    "music_icon_00",
                    "drawable",
                    requireContext().packageName
                )
                if (resId > 0) {
                    val loadedDrawable = resources.getDrawable(resId, null)
                    val original = BitmapUtils.drawable2Bitmap(loadedDrawable)

                    val iconSize = resources.getDimension(R.dimen.style_media_widget_icon_size)
                    val cornerRadius = resources.getDimension(R.dimen.auto_style_host_card_radius)

                    // Rounding is done on a bitmap produced by Bitmap.createBitmap from the
                    // converted drawable, not on the converted bitmap itself.
                    val copy = Bitmap.createBitmap(original)
                    val rounded =
                        BitmapUtils.filletBitmap(copy, iconSize, iconSize, cornerRadius)
                    // The fallback is built on the observer's thread and only the final image set
                    // is posted to Main. It is not stored in iconJob, so it is never cancelled.
                    CoroutineScope(Dispatchers.Main).launch {
                        view.findViewById<ImageView>(R.id.media_icon).setImageBitmap(
                            rounded
                        )
                    }
                }
            }
        }

        // While a call is active, expand is made not clickable. It becomes clickable again when
        // the call ends.
        bluetoothModel.isCalling().observe(viewLifecycleOwner){
            expand?.isClickable = !it
        }
    }

    override fun getBindId(): Int {
        return 10
    }

    companion object {
        /**
         * Created once when the companion is first accessed, and returned to every caller that
         * reads me.
         */
        val me = StyleMediaWidget()
    }
}
