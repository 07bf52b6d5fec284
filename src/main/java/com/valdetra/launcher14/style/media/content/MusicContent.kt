/*
 * Shows a music panel on the launcher style screen: the current song's title, artist and album
 * art, a play/pause icon, the loop mode, a seek bar with the time, a favorite checkbox and the
 * play list. A MediaPresenter bound to the music service drives the panel through three listener
 * callbacks. Those listeners are registered while the fragment is resumed or shown, and removed
 * when it is paused or hidden. The play list is read from a content provider on a background
 * coroutine and diffed into a NodeAdapter, and a content observer reloads it 300 ms after each
 * change.
 */
package com.valdetra.launcher14.style.media.content

import android.content.Intent
import android.database.ContentObserver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.MusicEntry
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.StyleFragment
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.player.PlayMode
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

import kotlin.math.abs

class MusicContent : StyleFragment(R.layout.auto_style_music_content), MediaPresenter.OnPlayModeChangedListener, MediaPresenter.OnPlayStateChangedListener, MediaPresenter.OnPlayProgressChangedListener {

    /**
     * Also published as MusicEntry.musicPresenter from onViewCreated until onDestroy clears both
     * references.
     */
    var mediaPresenter: MediaPresenter? = null

    private var playView: ImageView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var albumView: ImageView? = null
    private var modeView: ImageView? = null
    private var progressBar: SeekBar? = null
    private var remainTimeView: TextView? = null

    /**
     * Its change listener is detached whenever a song's stored flag is being displayed, so only
     * user taps write the favorite back.
     */
    private var mFavorite: CheckBox? = null

    internal var songsRecyclerView: RecyclerView? = null
    internal var noDataMsg: View? = null
    internal var mAdapter = NodeAdapter()
    /**
     * Adapter position of the row last marked as playing, or -1 when none; only that row and the
     * new one are rebound when the song changes.
     */
    internal var lastPosition = -1

    /**
     * True while the user drags the seek bar, so service progress updates do not move the thumb
     * under the finger.
     */
    var isTouching = false

    /**
     * The running list load; cancelled before a new load starts and in onDestroy.
     */
    private var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playView = view.findViewById(R.id.music_play_pause)
        titleView = view.findViewById(R.id.style_radio_freq_title)
        artistView = view.findViewById(R.id.song_artist)
        albumView = view.findViewById(R.id.style_radio_icon)
        modeView = view.findViewById(R.id.music_loop_mode)
        progressBar = view.findViewById(R.id.play_seek_bar)
        remainTimeView = view.findViewById(R.id.play_time)

        mFavorite = view.findViewById(R.id.style_music_favorite)

        noDataMsg = view.findViewById(R.id.style_music_no_data_msg)
        mediaPresenter = MediaPresenter(requireContext(), "com.valdetra.media.music.MusicService",
                requireView().findViewById(R.id.music_play_pause),
                requireView().findViewById(R.id.music_next),
                requireView().findViewById(R.id.music_prev))

        playView?.let {
            // Registers the play button with the skin core so its drawable follows both the skin
            // and the current play state via mSkinAttr.
            mSkinCore.addSkinAttr(it, mSkinAttr)
        }

        modeView?.setOnClickListener {
            mediaPresenter?.nextPlayMode()
        }

        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{

            // Holds the last position the user dragged to; null when the touch produced no user
            // change.
            var toProgress : Int? = null

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    toProgress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouching = true
            }

            // Seeks once on release rather than on every drag step; a touch without movement
            // leaves toProgress null and seeks nowhere.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                toProgress?.let {
                    mediaPresenter?.seekTo(it)
                }
                toProgress = null
                isTouching = false
            }


        })

        albumView?.setOnClickListener {
            val intent = Intent("com.valdetra.music")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }

        songsRecyclerView = view.findViewById(R.id.style_radio_list)
        songsRecyclerView?.apply {
            layoutManager = JLinearLayoutManager(view.context)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator().apply {
                addDuration = 250L
                removeDuration = 250L
            }
            tag = this@MusicContent
        }

        MusicEntry.musicPresenter = mediaPresenter

        // The first load runs at once instead of waiting for the observer's 300 ms delay.
        updateRunner.run()

        // notifyForDescendants is false, so only changes reported on exactly this URI trigger a
        // reload.
        requireContext().contentResolver.registerContentObserver(Uri.parse("content://com.valdetra.media/list/1"), false, handlePlayList)
    }


    /**
     * Show/hide transactions do not pause or resume the fragment, so listeners are toggled here as
     * well as in onResume/onPause.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mediaPresenter?.unregisterOnPlayModeChangedListener(this)
            mediaPresenter?.unregisterOnPlayStateChangedListener(this)
            mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        } else {
            mediaPresenter?.registerOnPlayModeChangedListener(this)
            mediaPresenter?.registerOnPlayStateChangedListener(this)
            mediaPresenter?.registerOnPlayProgressChangedListener(this)
        }
    }

    override fun onResume() {
        Log.e("Home", " === MusicContent onResume ")
        mediaPresenter?.registerOnPlayModeChangedListener(this)
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        mediaPresenter?.registerOnPlayProgressChangedListener(this)

        super.onResume()

        // Replays the current song immediately so the panel is filled before the next callback;
        // the song comes from the application-level presenter, the play flag from this fragment's
        // own.
        LauncherApplication.me.musicPresenter.playingSong?.let {
            Log.e("music", " === MusicContent onResume  $it ")
            onChanged(mediaPresenter?.isPlaying ?: false, it)
        }
    }

    override fun onPause() {
        Log.e("Home", " === MusicContent onPause ")
        super.onPause()
        mediaPresenter?.unregisterOnPlayModeChangedListener(this)
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
    }

    override fun onDestroy() {
        // The observer is removed, a pending reload and a running load are cancelled, and the
        // shared presenter reference cleared before the presenter is unbound and dropped.
        requireContext().contentResolver.unregisterContentObserver(handlePlayList)
        mh?.removeCallbacks(updateRunner)
        job?.cancel()
        MusicEntry.musicPresenter = null
        mediaPresenter?.unbind()
        mediaPresenter = null
        super.onDestroy()
    }

    override fun onChanged(mode: PlayMode) {
        // Any mode other than LOOP, SINGLE or SHUFFLE shows the list icon.
        val id = when (mode) {
            PlayMode.LOOP -> R.drawable.style_media_expand_loop
            PlayMode.SINGLE -> R.drawable.style_media_expand_single
            PlayMode.SHUFFLE -> R.drawable.style_media_expand_shuff
            else -> R.drawable.style_media_expand_list
        }
        modeView?.setImageResource(id)
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        // Detached first so the checkbox changes below cannot write to the provider.
        mFavorite?.setOnCheckedChangeListener(null)
        progressBar?.let {
            // Song durations are milliseconds; with no song the bar gets a range of 100000.
            it.max = song?.duration ?: 100000
        }
        playView?.let {
            // Re-applies the skin attribute so the button swaps between play and pause icons
            // according to the presenter's current state.
            mSkinAttr.apply(it, mSkinCore.getSkinDelegate())
        }
        // A missing or unknown name falls back to the default music title.
        titleView?.text = song?.displayName?.let {
            if (it != MediaFiles.UNKNOWN) it else getString(R.string.mode_music_title)
        } ?: getString(R.string.mode_music_title)
        // With no song the artist text is null, which a TextView shows as empty.
        artistView?.text = if(song?.artist == MediaFiles.UNKNOWN) getString(R.string.artist_unknown) else song?.artist

        // The callback delivers the song's stored favorite flag and its album bitmap.
        MusicRes.require().handleMusic(song) { isFavorite, bitmap ->
            // The stored flag is shown with no listener attached, so showing it writes nothing.
            mFavorite?.setOnCheckedChangeListener(null)
            mFavorite?.isChecked = isFavorite
            song?.let {
                // Only a real song gets a listener; each toggle updates the song and writes it
                // through MediaProviderUtils.
                mFavorite?.setOnCheckedChangeListener { _, isChecked ->
                    it.isFavorite = isChecked
                    MediaProviderUtils.update(requireContext().contentResolver, it)
                }
            }
            albumView?.setImageBitmap(bitmap)
        }
        // Progress callbacks are requested only while playing.
        mediaPresenter?.enablePlayProgress(isPlaying)

        // -1 when there is no song or it is not in the loaded list.
        val playIndex = song?.let { mAdapter.mData.positionOf(it) } ?: -1
        songsRecyclerView?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            when {
                // Nothing happens when the playing row is unchanged, so repeated state callbacks
                // for the same song do not scroll.
                lastPosition != playIndex -> {
                    if (lastPosition >= 0) {
                        mAdapter.notifyItemChanged(lastPosition)
                    }
                    // Scrolls only when the row is not already shown, counting the first visible
                    // row as off screen. Example: rows 0–8 visible, old row 10, new row 13: the
                    // distance 3 is within 5, so it smooth-scrolls; a new row 40 jumps directly.
                    if (playIndex >= 0 && (playIndex <= firstVisibleItem || playIndex > lastVisibleItem)) {
                        if (lastPosition != -1 && abs(playIndex - lastPosition) <= 5)
                            recyclerView.smoothScrollToPosition(playIndex)
                        else
                            recyclerView.scrollToPosition(playIndex)
                    }
                    if (playIndex >= 0) {
                        mAdapter.notifyItemChanged(playIndex)
                    }
                    lastPosition = playIndex
                }
            }
        }
    }

    /**
     * Progress and duration arrive in milliseconds; the text shows elapsed/total. Example: 75500
     * and 245000 give "01:15/04:05".
     */
    override fun onChanged(progress: Int, duration: Int) {
        // The guard covers only the seek bar; the time text keeps updating during a drag.
        if (!isTouching)
        progressBar?.setProgress(progress, false)
        val sec = progress / 1000
        val endSec = duration / 1000
        remainTimeView?.let {
            it.text = String.format("%02d:%02d/%02d:%02d", sec / 60, sec % 60, endSec / 60, endSec % 60)
        }
    }

    private val mSkinCore by lazy { SkinCore.skinCore() }

    /**
     * Each apply resolves the play or pause drawable by name from the active skin, with the
     * matching built-in resource as default.
     */
    private val mSkinAttr = object : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {

        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
        }

        override fun apply(view: View, delegate: SkinDelegate) {
            // Reads the state at apply time, so the icon is correct only if apply runs after the
            // presenter's state changes.
            val isPlaying = mediaPresenter?.isPlaying == true
            resTitle = if (!isPlaying) {"icon_style_media_play"} else {"icon_style_media_pause"}
            defId = if (!isPlaying) {R.drawable.icon_style_media_play} else {R.drawable.icon_style_media_pause}
            super.apply(view, delegate)
        }
    }

    // Reloads the song list shortly after the play list content changes.
    private val handlePlayList by lazy {
        // Repeated changes within 300 ms collapse into one reload, because each change removes the
        // pending run before posting a new one.
        object : ContentObserver(mh) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                mh?.removeCallbacks(updateRunner)
                mh?.postDelayed(updateRunner, 300)
                Log.e("Home", " ---------------->> music handlePlayList")
            }
        }
    }

    /**
     * Posted by the content observer and run directly on creation; onDestroy removes any pending
     * run.
     */
    val updateRunner = Runnable {
        updateList()
    }

    private fun updateList() {
        // A newer request supersedes an unfinished load, so only the latest list reaches the
        // adapter.
        job?.cancel()
        job = null
        Log.e("Home", "play list ------------>> 00")
        job = CoroutineScope(Dispatchers.IO).launch {
            val playList = MediaProviderUtils.playListAudios(requireContext().contentResolver)
            val newList = Node.createNodesWithAdapter(playList, MusicItem::class.java, mAdapter)
            // The diff is computed on the IO thread against the adapter's current children, with
            // move detection enabled.
            val diff = DiffUtil.calculateDiff(NodeDiffAdapter(mAdapter.mData.children, newList), true)
            Log.e("Home", "play list ------------>> 01  ${playList.size}")
            withContext(Dispatchers.Main) {
                // The empty-list message is shown only when the provider returns no songs.
                noDataMsg?.visibility = if (playList.size > 0) View.GONE else View.VISIBLE
                // The diff's change events are dispatched first, and the data is then swapped
                // without a second notify, so the adapter reports exactly the diff's changes.
                diff.dispatchUpdatesTo(mAdapter)
                mAdapter.replaceWithoutNotify(newList)
                val playingSong = LauncherApplication.me.musicPresenter.playingSong
                // The playing row is looked up again in the new list, and lastPosition is reset to
                // it so later song changes rebind the right rows.
                val playIndex = playingSong?.let { mAdapter.mData.positionOf(it) } ?: -1
                if (playIndex >= 0) {
                    songsRecyclerView?.scrollToPosition(playIndex)
                }
                lastPosition = playIndex
            }
        }
    }


}
