/*
 * Shows the current song, play mode, progress and remaining time, and passes user actions to a
 * MediaPresenter bound to the music service. onViewCreated looks up the views, links the panel
 * checkbox to the parent MainFragment's slide state in both directions, builds the presenter and
 * registers this fragment as its mode, state and progress listener. onDestroy unregisters all
 * three. The onChanged callbacks then redraw the UI. The play-state callback turns progress
 * updates on only while playing. isTouching is shared by the seek bar listener and the progress
 * callback, so incoming progress does not move the bar while the user drags it.
 */
package com.valdetra.launcher14.music

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.valdetra.launcher14.R
import com.valdetra.launcher14.base.MainFragment
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.player.PlayMode
import com.valdetra.media.service.MediaPresenter
import java.util.Locale
import syu.base.BaseFragment

class MusicControlBar : BaseFragment(R.layout.music_ctrl_bar), MediaPresenter.OnPlayModeChangedListener,
    MediaPresenter.OnPlayStateChangedListener, MediaPresenter.OnPlayProgressChangedListener {
    var mediaPresenter: MediaPresenter? = null

    var playView: ImageView? = null
    var albumView: ImageView? = null
    var modeView: ImageView? = null
    var panelOpenView: CheckBox? = null
    var progressBar: SeekBar? = null
    var remainTimeView: TextView? = null

    var titleView: TextView? = null
    var artistView: TextView? = null

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the seek bar.
     */
    var isTouching: Boolean = false

    companion object {
        /**
         * Lazily builds one shared instance on first access; constructing MusicControlBar()
         * directly still gives separate fragments.
         */
        val me by lazy { MusicControlBar() }
        val TAG = "Music"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playView = view.findViewById(R.id.music_ctr_play)
        titleView = view.findViewById(R.id.music_ctr_title)
        artistView = view.findViewById(R.id.music_ctr_artist)
        albumView = view.findViewById(R.id.music_ctr_album)
        modeView = view.findViewById(R.id.music_ctr_mode)
        panelOpenView = view.findViewById(R.id.music_ctr_panel)
        progressBar = view.findViewById(R.id.music_ctr_seekbar)
        remainTimeView = view.findViewById(R.id.music_remain_time)

        // If the parent is not a MainFragment, main is null and the checkbox neither posts nor
        // follows slide state.
        val main = parentFragment as? MainFragment
        panelOpenView?.setOnCheckedChangeListener { _, isChecked ->
            main?.mSlideState?.postValue(isChecked)
        }
        // Setting isChecked to the value it already has does not fire the CompoundButton change
        // listener again, so this observer and the listener above don't loop.
        main?.mSlideState?.observe(viewLifecycleOwner) {
            panelOpenView?.isChecked = it
        }

        // The presenter gets the service's class name and the play, next and previous views from
        // this same layout.
        mediaPresenter = MediaPresenter(
            requireContext(),
            "com.valdetra.media.music.MusicService",
            requireView().findViewById<View>(R.id.music_ctr_play),
            requireView().findViewById<View>(R.id.music_ctr_next),
            requireView().findViewById<View>(R.id.music_ctr_prev)
        )

        modeView?.setOnClickListener {
            mediaPresenter?.nextPlayMode()
        }

        // 注册进度监听器
        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Holds the last position chosen by the user; setProgress calls from onChanged pass
            // fromUser as false, so they never overwrite it.
            var toProgress: Int? = null
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    toProgress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouching = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks once, on release, and only if the thumb moved; a tap without movement
                // leaves toProgress null and sends no seek.
                toProgress?.let { mediaPresenter?.seekTo(it) }
                toProgress = null
                isTouching = false
            }
        })

        albumView?.setOnClickListener {
            startActivity(
                Intent("com.valdetra.music").apply {
                    setPackage("com.valdetra.media")
                }
            )
        }
        // 注册播放模式监听
        mediaPresenter?.registerOnPlayModeChangedListener(this)
        // 注册播放状态监听器
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        // 注册播放进度监听器
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
    }

    override fun onDestroy() {
        // 注销播放模式监听
        mediaPresenter?.unregisterOnPlayModeChangedListener(this)
        // 注销播放状态监听器
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        // 注销播放进度监听器
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)

        super.onDestroy()
    }

    override fun onChanged(mode: PlayMode) {
        modeView?.setImageResource(
            when (mode) {
                PlayMode.LOOP -> R.drawable.music_ctr_mode_loop
                PlayMode.SINGLE -> R.drawable.music_ctr_mode_single
                PlayMode.SHUFFLE -> R.drawable.music_ctr_mode_shuff
                else -> R.drawable.music_ctr_mode_list
            }
        )
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        // With no song the max falls back to 100000, in the same unit as progress.
        progressBar?.max = song?.duration ?: 100000 // 设置SeekBar的最大值
        playView?.setImageResource(
            if (!isPlaying) R.drawable.music_ctr_play
            else R.drawable.music_ctr_pause
        )
        titleView?.text = song?.displayName ?: ""
        // When song is null, song?.artist is null and not UNKNOWN, so the artist text is set to
        // null.
        artistView?.text = if (song?.artist == MediaFiles.UNKNOWN) {
            getString(R.string.artist_unknown)
        } else {
            song?.artist
        }

        MusicRes.require().handleMusic(song) { _, bmp ->
            albumView?.setImageBitmap(bmp)
        }

        // Progress callbacks are enabled only while playing and switched off on pause.
        mediaPresenter?.enablePlayProgress(isPlaying)
    }

    override fun onChanged(progress: Int, duration: Int) {
        if (!isTouching) {
            progressBar?.setProgress(progress, false) // 更新SeekBar的进度
        }
        // Integer division truncates to whole seconds; e.g. duration 245000 and progress 65000
        // give 180 and "-03:00".
        val remainTime = (duration - progress) / 1000
        val formattedTime = String.format(
            Locale.US, "-%02d:%02d",
            remainTime / 60, // 分钟
            remainTime % 60  // 秒
        )
        remainTimeView?.text = formattedTime // 更新剩余时间
    }
}
