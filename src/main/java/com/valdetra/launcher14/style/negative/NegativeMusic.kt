/*
 * Shows the music player card: it finds its views once the view exists, builds a MediaPresenter
 * bound to a music service class name and the play, next and previous buttons, and listens to it
 * only between onResume and onPause. Play-state callbacks set the seek range, the thumb animation,
 * the play/pause icon, the title, the artist and the cover. Progress callbacks move the seek bar
 * and write mm:ss times. The presenter must exist before onResume, and onViewCreated creates it
 * because onViewCreated runs before onResume in the fragment lifecycle.
 */
package com.valdetra.launcher14.style.negative

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

import syu.base.BaseFragment

class NegativeMusic : BaseFragment(R.layout.style_negative_media),
    MediaPresenter.OnPlayStateChangedListener,
    MediaPresenter.OnPlayProgressChangedListener {

    /**
     * Created in onViewCreated and null until then, so the ?. calls in onResume and onPause do
     * nothing if no view was made.
     */
    private var mediaPresenter: MediaPresenter? = null
    private var mSeekBar: SeekBar? = null
    private var playTimeTv: TextView? = null
    private var durationTimeTv: TextView? = null

    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var mIcon: ImageView? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playView = view.findViewById<ImageView?>(R.id.media_play_pause)
        titleView = view.findViewById<TextView?>(R.id.media_title)
        artistView = view.findViewById<TextView?>(R.id.media_artist)
        mSeekBar = view.findViewById<SeekBar?>(R.id.media_progress)
        mIcon = view.findViewById<ImageView?>(R.id.media_icon)
        playTimeTv = view.findViewById<TextView?>(R.id.media_play_time)
        durationTimeTv = view.findViewById<TextView?>(R.id.media_play_remine)

        // setPackage limits the "com.valdetra.music" action to the com.valdetra.media package.
        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.music")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)

        }
        // The bar only displays progress, and disabling it stops the user from dragging it.
        mSeekBar?.setEnabled(false)
        // The presenter is handed the same play/pause view found above, plus the next and previous
        // buttons, which are not kept in fields.
        mediaPresenter = MediaPresenter(
            requireContext(),
            "com.valdetra.media.music.MusicService",
            requireView().findViewById(R.id.media_play_pause),
            requireView().findViewById(R.id.media_next),
            requireView().findViewById(R.id.media_prev)
        )
    }

    override fun onResume() {
        // Listeners are added on resume and removed in onPause, so the views are only updated
        // while the fragment is in the foreground.
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
        super.onResume()
    }

    override fun onPause() {
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e("Qin", "onChanged ---------------$isPlaying  $song")
        // With no song, the range falls back to 100_000 so progress values still map onto the bar.
        mSeekBar?.max = song?.duration ?: 100_000
        // Only an animated thumb is started or stopped, and any other drawable is left alone.
        val drawable = mSeekBar?.thumb
        if (drawable is AnimationDrawable) {
            if (isPlaying) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }

        // While paused the button shows the play icon, and while playing it shows the pause icon.
        playView?.setImageResource(if(isPlaying.not()) R.drawable.icon_style_media_play else R.drawable.icon_style_media_pause)
        // A null or MediaFiles.UNKNOWN name falls back to the generic music title, and the artist
        // line below does the same with its own string.
        titleView?.text = if(song?.displayName == null || song?.displayName == MediaFiles.UNKNOWN) getString(R.string.mode_music_title) else song?.displayName
        artistView?.text = if(song?.artist == null || song?.artist == MediaFiles.UNKNOWN) getText(R.string.artist_unknown) else song?.artist
        // The cover arrives through a callback, and only its bitmap argument is used.
        MusicRes.require().handleMusic(song,{ _, bitmap ->
            mIcon?.setImageBitmap(bitmap)
        })
        mediaPresenter?.enablePlayProgress(isPlaying)
    }

    /**
     * Both values are treated as milliseconds: progress 125000 becomes 125 s, shown as 02:05.
     */
    override fun onChanged(progress: Int, duration: Int) {
        mSeekBar?.setProgress(progress, false)
        val timePlay = progress / 1000
        val timeDuration = duration / 1000

        // Minutes are not folded into hours, so 3725 s shows as 62:05.
        playTimeTv?.text = "%02d:%02d".format(timePlay / 60, timePlay % 60)
        durationTimeTv?.text = "%02d:%02d".format(timeDuration / 60, timeDuration % 60)
    }

    companion object {
        const val TAG = "NegativeMusic"
    }
}
