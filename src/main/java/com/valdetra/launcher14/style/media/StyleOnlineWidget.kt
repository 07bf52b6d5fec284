/*
 * Shows the online radio on a media card. OnlinePlayAttr picks the play button's drawable from the
 * app-wide online presenter's state, and showOnline fills the title, place and cover through
 * RadioRes. StyleOnlineWidget binds a MediaPresenter of its own to the card's play, next and
 * previous buttons and listens to it only between onResume and onPause. A play-state change
 * redraws the whole card through showOnline, while an online-state change redraws only the button.
 * Tapping the card opens the online radio app, and the expand button sets
 * StyleModel.pipWindowShowing to false.
 */
package com.valdetra.launcher14.style.media

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.service.MediaPresenter
import com.valdetra.utils.ActivityUtils
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

/**
 * Play button of the online radio: loading animation, play or pause, after the app-wide online
 * presenter.
 */
internal class OnlinePlayAttr : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {
    /**
     * A loading-animation drawable starts running as soon as it is set; other drawables are just
     * shown.
     */
    override fun apply(view: View, drawable: Drawable) {
        (view as? ImageView)?.setImageDrawable(drawable)
        (drawable as? AnimationDrawable)?.start()
    }

    /**
     * The state is read from LauncherApplication's presenter, not from the card's own one, and the
     * chosen attribute is set before super.apply runs.
     */
    override fun apply(view: View, delegate: SkinDelegate) {
        val online = LauncherApplication.me.onlinePresenter
        // state 1: the stream is still loading
        if (online.onlineState == 1) {
            setAttr("online_loading_anim", R.drawable.online_loading_anim)
        } else if (online.isPlaying) {
            setAttr("icon_style_media_pause", R.drawable.icon_style_media_pause)
        } else {
            setAttr("icon_style_media_play", R.drawable.icon_style_media_play)
        }
        super.apply(view, delegate)
    }
}

/** Shows the play state and the station of [song] (title, place and type, cover) in these views. */
internal fun showOnline(attr: OnlinePlayAttr, song: MediaSource?, play: ImageView?, title: TextView?, artist: TextView?, icon: ImageView?) {
    // Applies the attribute with the current skin delegate, so the button drawable comes from the
    // active skin.
    play?.let { attr.apply(it, SkinCore.skinCore().skinDelegate) }
    RadioRes.require().handleOnline(song?.path) { source, bitmap ->
        title?.text = source?.title ?: LauncherApplication.me.getString(R.string.mode_online_title)
        // Each missing field becomes empty text, while the spaces between the fields stay.
        artist?.text = "${source?.country ?: ""} ${source?.local ?: ""} ${source?.type ?: ""}"
        icon?.setImageBitmap(bitmap)
    }
}

/**
 * Online radio card (media type 7): the playing station with play / pause, previous and next.
 */
class StyleOnlineWidget : CardFragment(R.layout.auto_style_host_media),
    MediaPresenter.OnPlayStateChangedListener, IPlayer.OnlineCallback {

    override fun getBindId(): Int = 7

    /**
     * Card-local presenter wired to the buttons; the playing song is taken from
     * LauncherApplication.onlinePresenter instead.
     */
    private var mOnline: MediaPresenter? = null
    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var mIcon: ImageView? = null
    var expand: ImageView? = null
    val mSkinCore: SkinCore by lazy { SkinCore.skinCore() }
    private val mSkinAttr = OnlinePlayAttr()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById(R.id.media_title)
        artistView = view.findViewById(R.id.media_artist)
        mIcon = view.findViewById(R.id.media_icon)
        expand = view.findViewById(R.id.expand)
        // A stream has no progress.
        view.findViewById<View>(R.id.media_progress).visibility = View.GONE
        view.findViewById<View>(R.id.tv_durations).visibility = View.GONE
        playView?.let { mSkinCore.addSkinAttr(it, mSkinAttr) }
        expand?.setOnClickListener {
            // StyleContainer observes this value and, seeing false while a card is shown, expands
            // it into MediaExpand.
            StyleModel.pipWindowShowing.postValue(false)
        }
        // Expanding is blocked during a call and allowed again once the call ends.
        bluetoothModel.isCalling.observe(viewLifecycleOwner) { expand?.isClickable = !it }
        view.setOnClickListener {
            ActivityUtils.startActivitySafely(requireContext(), Intent("com.valdetra.online").setPackage("com.valdetra.media"))
        }
        mOnline = MediaPresenter(
            requireContext(), "com.valdetra.media.online.OnlineRadioService",
            view.findViewById(R.id.media_play_pause),
            view.findViewById(R.id.media_next),
            view.findViewById(R.id.media_prev)
        )
    }

    override fun onResume() {
        // Both listeners are added here and removed in onPause, so callbacks reach the card only
        // while it is resumed.
        mOnline?.registerOnPlayStateChangedListener(this)
        mOnline?.registerOnlineCallback(this)
        super.onResume()
        // Catches up on what changed while paused.
        onChanged(mOnline?.isPlaying == true, LauncherApplication.me.onlinePresenter.playingSong)
    }

    override fun onPause() {
        mOnline?.unregisterOnPlayStateChangedListener(this)
        mOnline?.unregisterOnlineCallback(this)
        super.onPause()
    }

    /**
     * isPlaying is not used; OnlinePlayAttr reads the play state from the app-wide presenter
     * itself.
     */
    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        showOnline(mSkinAttr, song, playView, titleView, artistView, mIcon)
    }

    override fun onlineChanged(source: RadioSource?, state: Int) {
        // Only the button changes here; source and state are read again from the app-wide
        // presenter inside OnlinePlayAttr.
        playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
    }
}
