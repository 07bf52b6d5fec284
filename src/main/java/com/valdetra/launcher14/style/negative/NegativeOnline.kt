/*
 * Shows the online radio card. It builds its own MediaPresenter for an online radio service and
 * the play, next and previous buttons. The play button's icon comes from a skin attribute that
 * reads state from the application-wide online presenter, not from this fragment's presenter.
 * Play-state changes and online callbacks both re-apply that attribute, and play-state changes
 * also fetch the station title, location text and cover through RadioRes. Listeners are attached
 * in onResume and removed in onPause, and the icon is refreshed after each resume.
 */
package com.valdetra.launcher14.style.negative

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.service.MediaPresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

import syu.base.BaseFragment

class NegativeOnline : BaseFragment(R.layout.style_negative_online), MediaPresenter.OnPlayStateChangedListener,IPlayer.OnlineCallback {

    /**
     * Created on first use, which is onViewCreated when the play view is registered.
     */
    val mSkinCore by lazy {
        SkinCore.skinCore() }
    /**
     * Chooses the play button drawable from the global online state each time it is applied, and
     * defId here is only the starting default.
     */
    val mSkinAttr = object : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
            // Any AnimationDrawable is started as soon as it is set, so an animated icon runs
            // without a separate start call.
            if (newDrawable is AnimationDrawable) {
                newDrawable.start()
            }
        }

        // Sets the resource title and default id first, so super.apply works with the choice made
        // here.
        override fun apply(view: View, delegate: SkinDelegate) {
            // state 1: the online stream is still loading
            if(getGlobalOnline().onlineState == 1){
                setResTitle("online_loading_anim")
                setDefId(R.drawable.online_loading_anim)
            }else{
                // In any other state the icon follows isPlaying on the global presenter.
                val isPlaying = getGlobalOnline().isPlaying
                Log.e("Online", "NegativeOnline apply <<  " + isPlaying + " ")
                setResTitle(if(isPlaying.not()) "icon_style_media_play" else "icon_style_media_pause")
                setDefId(if(isPlaying.not()) R.drawable.icon_style_media_play else R.drawable.icon_style_media_pause)
            }
            super.apply(view, delegate)
        }
    }
    var onlineState =  0



    private var mOnline:MediaPresenter ?= null

    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var mIcon: ImageView? = null

    /**
     * Returns the presenter held by LauncherApplication.me, which is a different object from
     * mOnline built in this fragment.
     */
    fun getGlobalOnline() : MediaPresenter{
        return LauncherApplication.me.onlinePresenter
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById<ImageView?>(R.id.media_play_pause)
        titleView = view.findViewById<TextView?>(R.id.media_title)
        artistView = view.findViewById<TextView?>(R.id.media_artist)
        mIcon = view.findViewById<ImageView?>(R.id.media_icon)

        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.online")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)

        }
        // Hands the play view and its attribute to the skin core.
        playView?.let {
            mSkinCore.addSkinAttr(it,mSkinAttr)
        }
        mOnline = MediaPresenter(
            requireContext(),
            "com.valdetra.media.online.OnlineRadioService",
            requireView().findViewById(R.id.media_play_pause),
            requireView().findViewById(R.id.media_next),
            requireView().findViewById(R.id.media_prev)
        )
    }

    override fun onResume() {
        mOnline?.registerOnPlayStateChangedListener(this)
        mOnline?.registerOnlineCallback(this)

        super.onResume()

        // Applied after super.onResume so that the icon shows the current global state when the
        // fragment returns to the foreground.
        playView?.let {
            mSkinAttr.apply(it,mSkinCore.skinDelegate)
        }
    }

    override fun onPause() {
        mOnline?.unregisterOnPlayStateChangedListener(this)
        mOnline?.unregisterOnlineCallback(this)

        super.onPause()
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e("Online", "NegativeOnline onChanged <<" + (song is RadioSource) + ">>" + isPlaying +"  "+song+" ")

        // The icon refresh runs 100 ms later on the main dispatcher, and if getMH() returns null
        // no refresh is scheduled.
        getMH()?.postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                playView?.let {
                    mSkinAttr.apply(it,mSkinCore.skinDelegate)
                }
            }
        },100)
        // Station details are looked up by the song's path. A missing title falls back to the
        // online mode title, and a missing country, local or type becomes an empty part of the
        // space-separated artist line.
        RadioRes.require().handleOnline(song?.path, { source, bitmap ->
            titleView?.text = source?.title ?: getString(R.string.mode_online_title)
            artistView?.text = "${source?.country ?: ""} ${source?.local ?: ""} ${source?.type ?: ""}"
            mIcon?.setImageBitmap(bitmap)
        })
    }

    /**
     * The source and the state are both ignored, and any online change only re-applies the play
     * button icon.
     */
    override fun onlineChanged(source: RadioSource?, state: Int) {
        playView?.let {
            mSkinAttr.apply(it,mSkinCore.skinDelegate)
        }
    }

    companion object{
        const val TAG ="NegativeMusic"
    }
}
