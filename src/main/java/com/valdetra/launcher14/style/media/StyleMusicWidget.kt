/*
 * Shows the current music track on a launcher card, with its title, artist, artwork, play state
 * and progress, driven by a MediaPresenter bound to the music service. onViewCreated finds the
 * views, hooks the play button into the skin system and builds the presenter. onResume registers
 * this fragment for state and progress callbacks and replays the song from the application's music
 * presenter, and onPause unregisters them. State callbacks refresh the text, artwork, seek bar
 * range and skinned play/pause icon, while progress callbacks move the seek bar and rewrite the
 * elapsed/total time text.
 */
package com.valdetra.launcher14.style.media

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter
import com.valdetra.media.service.MediaPresenter.OnPlayProgressChangedListener
import com.valdetra.media.service.MediaPresenter.OnPlayStateChangedListener

import java.util.Locale

import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

class StyleMusicWidget : CardFragment(R.layout.auto_style_host_media), OnPlayStateChangedListener,
    OnPlayProgressChangedListener {
    var mediaPresenter: MediaPresenter? = null
    var playView: ImageView? = null
    var mSeekBar: SeekBar? = null

    var mIcon: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null

    var tvDurations: TextView? = null
    var expand: ImageView? = null

    val mSkinCore: SkinCore by lazy { SkinCore.skinCore() }

    // Play/pause icon that follows the skin and the current play state
    val mSkinAttr: DrawableSkinAttr =
        object : DrawableSkinAttr(null, R.drawable.icon_style_media_play) {
            override fun apply(view: View, newDrawable: Drawable) {
                if (view is ImageView) {
                    view.setImageDrawable(newDrawable)
                }
            }

            // Picks the resource name and fallback id from the live play state before delegating,
            // so each re-skin or onChanged call shows pause while playing and play otherwise; a
            // null presenter counts as not playing.
            override fun apply(view: View, delegate: SkinDelegate) {
                val isPlaying = mediaPresenter?.isPlaying() == true
                setResTitle(if (isPlaying) "icon_style_media_pause" else "icon_style_media_play")
                setDefId(if (isPlaying) R.drawable.icon_style_media_pause else R.drawable.icon_style_media_play)
                super.apply(view, delegate)
            }
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById(R.id.media_title)
        artistView = view.findViewById(R.id.media_artist)
        mSeekBar = view.findViewById(R.id.media_progress)
        mIcon = view.findViewById(R.id.media_icon)
        tvDurations = view.findViewById(R.id.tv_durations)
        expand = view.findViewById(R.id.expand)
        // Registering the attribute lets the skin core re-run apply on skin changes, keeping the
        // icon in step with both skin and play state.
        playView?.let { mSkinCore.addSkinAttr(it, mSkinAttr) }
        expand?.setOnClickListener {
            StyleModel.pipWindowShowing.postValue(false)
        }
        view.setOnClickListener {
            val intent = Intent("com.valdetra.music")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        // The seek bar only displays progress, so user dragging is turned off.
        mSeekBar?.isEnabled = false
        // The play view passed here is the same one skinned above, so both the presenter and
        // mSkinAttr act on it.
        mediaPresenter = MediaPresenter(
            requireContext(),
            "com.valdetra.media.music.MusicService",
            requireView().findViewById(R.id.media_play_pause),
            requireView().findViewById(R.id.media_next),
            requireView().findViewById(R.id.media_prev)
        )
        // While a call is active the expand button stops taking clicks.
        bluetoothModel.isCalling().observe(viewLifecycleOwner) {
            expand?.isClickable = !it
        }
        mSeekBar?.let {
            // The progress drawable is swapped once, just before the seek bar's first draw.
            OneShotPreDrawListener.add(it) {
                mSeekBar?.progressDrawable = LauncherApplication.me.getDrawable(R.drawable.style_music_progressbar_icon)
            }
        }
    }

    override fun onResume() {
        // Listeners are registered first, and the current song is then replayed into onChanged so
        // the card is correct before any callback arrives; nothing is replayed when no song is
        // playing.
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
        super.onResume()
        LauncherApplication.me.musicPresenter.playingSong?.let {
            onChanged(mediaPresenter?.isPlaying() == true, it)
        }
    }

    override fun onPause() {
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        super.onPause()
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e("Qin", "onChanged <<--------------->>>$isPlaying  $song")
        // A null song or null duration falls back to a max of 100000.
        mSeekBar?.max = song?.duration ?: 100000
        // The thumb animation follows the play state only when the thumb is an AnimationDrawable.
        if (mSeekBar?.thumb is AnimationDrawable) {
            if (isPlaying) {
                (mSeekBar?.thumb as AnimationDrawable).start()
            } else {
                (mSeekBar?.thumb as AnimationDrawable).stop()
            }
        }
        playView?.let { mSkinAttr.apply(it, mSkinCore.getSkinDelegate()) }
        // let runs on the nullable value itself, so a null or UNKNOWN name falls back to the
        // string resource; the artist line below works the same way.
        titleView?.text = song?.displayName.let { if (it == null || it == MediaFiles.UNKNOWN) getString(R.string.mode_music_title) else it }
        artistView?.text = song?.artist.let { if (it == null || it == MediaFiles.UNKNOWN) getText(R.string.artist_unknown) else it }
        mIcon?.let { icon -> MusicRes.require().handleMusic(song) { _, bmp -> icon.setImageBitmap(bmp) } }
        mediaPresenter?.enablePlayProgress(isPlaying) // progress updates only while playing
    }

    /**
     * Integer division truncates and minutes are not capped, e.g. 125999 ms gives 125 s and
     * "02:05", while 3600000 ms gives "60:00".
     */
    private fun formatTime(milliseconds: Int): String {
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(
            Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds
        )
    }

    override fun onChanged(progress: Int, duration: Int) {
        // The false argument moves the bar without animating, so frequent updates do not stack
        // animations.
        mSeekBar?.setProgress(progress, false)
        tvDurations?.text = formatTime(progress) + "/" + formatTime(duration)
    }

    override fun getBindId() = 8
    companion object {
        val TAG = "StyleMusicWidget"
    }
}
