/*
 * Fills the online radio panel. Like StyleOnlineWidget, it has its own MediaPresenter on the
 * panel's buttons and draws the playing station with showOnline; it also lists the stations read
 * through MediaProviderUtils. Callbacks are turned on and off both by resume state and by hidden
 * state. A content observer on list 8 restarts a 300 ms delay on each change, after which the list
 * is reloaded in an IO coroutine and the nodes are handed back to the main thread. onDestroy
 * removes the observer and the pending reload, and unbinds the presenter.
 */
package com.valdetra.launcher14.style.media.content

import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.StyleFragment
import com.valdetra.launcher14.style.media.OnlinePlayAttr
import com.valdetra.launcher14.style.media.showOnline
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter
import com.valdetra.utils.ActivityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qin.skin.SkinCore
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

/**
 * Online radio panel of MediaExpand (type 7): the playing station with its controls, and the
 * stations of the online radio service (play list 8), the playing one marked.
 */
class OnlineContent : StyleFragment(R.layout.auto_style_music_content),
    MediaPresenter.OnPlayStateChangedListener, IPlayer.OnlineCallback {

    private var mOnline: MediaPresenter? = null
    private var playView: ImageView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var iconView: ImageView? = null
    private var noDataMsg: View? = null
    /**
     * The adapter lives as long as the fragment; each updateList replaces all of its nodes.
     */
    private val mAdapter = NodeAdapter()
    private val mSkinCore by lazy { SkinCore.skinCore() }
    private val mSkinAttr = OnlinePlayAttr()

    // Reloads the stations 300 ms after the last change of list 8.
    private val handleList by lazy {
        object : ContentObserver(mh) {
            override fun onChange(selfChange: Boolean) {
                // If mh is null, changes are ignored and no reload is scheduled.
                mh?.removeCallbacks(updateRunner)
                mh?.postDelayed(updateRunner, 300)
            }
        }
    }
    /**
     * Kept in a field so removeCallbacks finds the same Runnable that was posted.
     */
    private val updateRunner = Runnable { updateList() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.music_play_pause)
        titleView = view.findViewById(R.id.style_radio_freq_title)
        artistView = view.findViewById(R.id.song_artist)
        iconView = view.findViewById(R.id.style_radio_icon)
        noDataMsg = view.findViewById(R.id.style_music_no_data_msg)
        // A stream has no play mode, progress or favourite.
        for (id in intArrayOf(R.id.music_loop_mode, R.id.play_seek_bar, R.id.play_time, R.id.style_music_favorite)) {
            // The safe call skips any of these views the layout does not contain.
            view.findViewById<View>(id)?.visibility = View.GONE
        }
        playView?.let { mSkinCore.addSkinAttr(it, mSkinAttr) }
        iconView?.setOnClickListener {
            ActivityUtils.startActivitySafely(requireContext(), Intent("com.valdetra.online").setPackage("com.valdetra.media"))
        }
        view.findViewById<RecyclerView>(R.id.style_radio_list)?.apply {
            layoutManager = JLinearLayoutManager(view.context)
            adapter = mAdapter
        }
        mOnline = MediaPresenter(
            requireContext(), "com.valdetra.media.online.OnlineRadioService",
            view.findViewById(R.id.music_play_pause),
            view.findViewById(R.id.music_next),
            view.findViewById(R.id.music_prev)
        )
        // Loads once before observing, so the list is filled even if the provider never reports a
        // change.
        updateList()
        // With false, only changes to this exact URI trigger the observer, not changes to URIs
        // below it.
        requireContext().contentResolver.registerContentObserver(Uri.parse("content://com.valdetra.media/list/8"), false, handleList)
    }

    private fun listen(on: Boolean) {
        if (on) {
            mOnline?.registerOnPlayStateChangedListener(this)
            mOnline?.registerOnlineCallback(this)
            // Catches up on what changed while not listening.
            onChanged(mOnline?.isPlaying == true, LauncherApplication.me.onlinePresenter.playingSong)
        } else {
            mOnline?.unregisterOnPlayStateChangedListener(this)
            mOnline?.unregisterOnlineCallback(this)
        }
    }

    // MediaExpand hides the panels of other types; a hidden panel does not listen.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        listen(!hidden)
    }

    override fun onResume() {
        super.onResume()
        listen(true)
    }

    override fun onPause() {
        listen(false)
        super.onPause()
    }

    override fun onDestroy() {
        // Cancels a reload still waiting on the handler; a load already running in its coroutine
        // is not stopped.
        requireContext().contentResolver.unregisterContentObserver(handleList)
        mh?.removeCallbacks(updateRunner)
        // Releases this panel's own presenter and drops the reference, so later calls through
        // mOnline do nothing.
        mOnline?.unbind()
        mOnline = null
        super.onDestroy()
    }

    /**
     * isPlaying is not used; the button state comes from the app-wide presenter through
     * OnlinePlayAttr.
     */
    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        showOnline(mSkinAttr, song, playView, titleView, artistView, iconView)
    }

    override fun onlineChanged(source: RadioSource?, state: Int) {
        playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
    }

    private fun updateList() {
        val cr = requireContext().contentResolver
        // The query and the node building run off the main thread; only the view updates switch
        // back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val stations = MediaProviderUtils.onlineRadios(cr)
            val nodes = Node.createNodesWithAdapter(stations, OnlineItem::class.java, mAdapter)
            withContext(Dispatchers.Main) {
                // An empty result shows the no-data message in place of the list.
                noDataMsg?.visibility = if (stations.isEmpty()) View.VISIBLE else View.GONE
                mAdapter.replace(nodes)
            }
        }
    }
}
