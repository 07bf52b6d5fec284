/*
 * Shows one of three music lists in a recycler view and marks the row that is playing. Checking a
 * radio button posts a list index to MusicEntry.musicListIndex, and the observer on that value
 * calls updateList, which queries the media provider on an IO coroutine and swaps the adapter
 * contents on the main thread. Each view creates its own MediaPresenter and shares it through
 * MusicEntry.musicPresenter. Once the presenter connects, the list reloads and play-state
 * listening is registered after a delay; onResume posts that registration again and onPause
 * cancels it. onChanged keeps lastPosition so that only the old and new playing rows are redrawn.
 */
package com.valdetra.launcher14.music

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.MusicEntry
import com.valdetra.launcher14.R
import com.valdetra.launcher14.music.items.AudioItem
import com.valdetra.launcher14.music.items.FavoriteItem
import com.valdetra.launcher14.music.items.PlayListItem
import com.valdetra.manger.module.main.MainModel
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

class MusicBrowser : Fragment(R.layout.music_browser), MediaPresenter.OnPlayStateChangedListener,
    MediaPresenter.OnConnectionStateChangeListener {

    companion object {

        /**
         * One instance is created on first access and returned on every later access.
         */
        val me: MusicBrowser by lazy { MusicBrowser() }
    }

    private val mainModel: MainModel by lazy {
        LauncherApplication.me.viewModelProvider[MainModel::class.java]
    }

    private var labelsGroup: RadioGroup? = null
    private var songsRecyclerView: RecyclerView? = null
    var mAdapter: NodeAdapter = NodeAdapter()
    lateinit var mediaPresenter: MediaPresenter
    private var job: Job? = null
    /**
     * Adapter row of the playing item, where -1 means none. updateList resets it to -1 on every
     * reload.
     */
    var lastPosition = 0
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Posted with a delay rather than run at once. onPause removes it, so a pending registration
     * cannot run after the fragment is paused.
     */
    private val register = Runnable {
        mediaPresenter.registerOnPlayStateChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        songsRecyclerView = view.findViewById(R.id.songs_list)
        songsRecyclerView?.apply {
            layoutManager = JLinearLayoutManager(view.context)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
            tag = this@MusicBrowser
        }

        labelsGroup = view.findViewById(R.id.list_group)
        labelsGroup?.apply {

            // list index: 1 = play list, 2 = all audios, 3 = favorites
            setOnCheckedChangeListener { _, checkId: Int ->
                MusicEntry.musicListIndex.postValue(
                    when (checkId) {
                        // For example, checking list_all posts 2, and the observer below turns
                        // that into updateList(2). Any other id, including the play list button,
                        // maps to 1.
                        R.id.list_favorites -> 3
                        R.id.list_all -> 2
                        else -> 1
                    }
                )
            }
        }

        // Published through MusicEntry so other code can reach it. onDestroyView clears that
        // reference.
        mediaPresenter = MediaPresenter(requireContext(), "com.valdetra.media.music.MusicService")
        mediaPresenter.registerOnConnectionStateChangeListener(this)
        MusicEntry.musicPresenter = mediaPresenter

        // The observer is tied to the view lifecycle. A recreated view gets the current index
        // again, so it reloads the list that was already selected.
        MusicEntry.musicListIndex.observe(viewLifecycleOwner) {
            updateList(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // This registers only when the presenter is already bound. Otherwise
        // onConnectionStateChanged posts the registration once a connection arrives.
        if (mediaPresenter.isBound()) {
            mHandler.postDelayed(register, 350)
        }
    }

    override fun onChanged(isPlaying: Boolean, mediaSource: MediaSource?) {
        // A null source counts as position -1. For example, with lastPosition 2 and a new position
        // of 5, rows 2 and 5 are redrawn and 5 is stored. When the position is unchanged, nothing
        // is redrawn.
        val newPosition = mediaSource?.let { mAdapter.mData.positionOf(it) } ?: -1
        if (lastPosition != newPosition) {
            if (lastPosition >= 0) {
                mAdapter.notifyItemChanged(lastPosition)
            }
            if (newPosition >= 0) {
                mAdapter.notifyItemChanged(newPosition)
            }
            lastPosition = newPosition
        }
    }

    override fun onPause() {
        mHandler.removeCallbacks(register)
        mediaPresenter.unregisterOnPlayStateChangedListener(this)
        super.onPause()
    }

    override fun onDestroyView() {
        // Cleared before unbinding so the shared reference never points at an unbound presenter.
        // Each view made its own presenter, so each one is unbound with its view; a list load
        // still running is cancelled, as it reads the context.
        job?.cancel()
        MusicEntry.musicPresenter = null
        mediaPresenter.unregisterOnConnectionStateChangeListener(this)
        mediaPresenter.unbind()

        super.onDestroyView()
    }

    override fun onConnectionStateChanged(connected: Boolean) {
        Log.e("music", "----------------------->>>> onConnectionStateChanged = " + connected)
        if (connected) {
            // Reloads whichever list is selected, but only if an index has been set.
            MusicEntry.musicListIndex.value?.let { updateList(it) }
            mHandler.postDelayed(register, 200)
        }
    }

    fun updateList(labelIndex: Int) {
        // Cancels the previous load so that a slower earlier query cannot replace the newer list.
        // The main-thread switch inside the coroutine is where the cancellation takes effect.
        job?.cancel()
        job = null

        mAdapter.clear()
        // Set to -1 because the old row numbers no longer apply after the adapter is cleared.
        lastPosition = -1

        when (labelIndex) {
            1 -> {
                Log.e("music", "play list ------------>> 00")
                // This scope is not tied to the fragment, so the stored job is the only handle
                // that can stop the load.
                job = CoroutineScope(Dispatchers.IO).launch {
                    val list =
                        MediaProviderUtils.playListAudios(requireContext().contentResolver)
                    Log.e("music", "play list ------------>> 01  " + list.size)
                    withContext(Dispatchers.Main) {
                        mAdapter.replace(
                            Node.createNodesWithAdapter(
                                list,
                                PlayListItem::class.java, mAdapter
                            )
                        )
                    }
                }
            }

            2 -> {
                job = CoroutineScope(Dispatchers.IO).launch {
                    val list =
                        MediaProviderUtils.allAudios(requireContext().contentResolver)
                    // The fetched list is stored in MusicEntry for use outside this fragment, as a
                    // MutableList.
                    MusicEntry.allAudios = list as MutableList<MediaSource>
                    Log.e("music", "all list ------------>> 01  " + list.size)
                    withContext(Dispatchers.Main) {
                        mAdapter.replace(
                            Node.createNodesWithAdapter(
                                list,
                                AudioItem::class.java, mAdapter
                            )
                        )
                    }
                }
            }

            3 -> {
                job = CoroutineScope(Dispatchers.IO).launch {
                    val list =
                        MediaProviderUtils.favoriteAudios(requireContext().contentResolver)
                    // As with the all-audio list, the favorites are kept in MusicEntry as well as
                    // shown here.
                    MusicEntry.favorites = list as MutableList<MediaSource>
                    Log.e("music", "favorites list ------------>> 01  " + list.size)
                    withContext(Dispatchers.Main) {
                        mAdapter.replace(
                            Node.createNodesWithAdapter(
                                list,
                                FavoriteItem::class.java, mAdapter
                            )
                        )
                    }
                }
            }

            else -> {
            }
        }


    }
}
