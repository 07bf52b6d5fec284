/*
 * Shows Bluetooth audio playback as a fragment, with title, artist, a progress bar and elapsed and
 * total time, plus previous, play/pause and next buttons. onViewCreated looks up the views, wires
 * the buttons and observes BluetoothModel LiveData using viewLifecycleOwner, so updates stop when
 * the view is destroyed. Buttons pass media key codes to AutoManager.command. Icon bitmaps arrive
 * through onUpdate only between onResume and onPause, while the fragment is registered with
 * MusicRes.
 */
package com.valdetra.launcher14.style.negative

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import syu.base.BaseFragment

class NegativeBtMusic : BaseFragment(R.layout.style_negative_media), LauncherApplication.UpdateIcon {

    companion object {
        /**
         * A single shared instance, created when the companion object is first accessed.
         */
        val me = NegativeBtMusic()
    }

    var playView: ImageView? = null
    private var mSeekBar: SeekBar? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var mIcon: ImageView? = null
    private var expand: ImageView? = null

    /**
     * Comes from the application's provider, not the fragment's, so the model is not scoped to
     * this fragment.
     */
    private val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(BluetoothModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById(R.id.media_title)
        artistView = view.findViewById(R.id.media_artist)
        mSeekBar = view.findViewById(R.id.media_progress)
        mIcon = view.findViewById(R.id.media_icon)
        expand?.setOnClickListener{
            StyleModel.pipWindowShowing.postValue(false)
        }
        mIcon?.setOnClickListener{
            val intent = Intent("com.valdetra.btav")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }

        // Display only: progress changes only through the playTime observer.
        mSeekBar?.setEnabled(false)

        view.findViewById<View>(R.id.media_prev).setOnClickListener {
            // All three buttons send the same first two arguments and differ only in the key code.
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }

        playView?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }

        view.findViewById<View>(R.id.media_next).setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
        }

        // Uses the title's current value, so a connection change also refreshes the text:
        // disconnected gives bluetooth_disconnection, a null or empty title gives title_unknown,
        // otherwise the title itself.
        bluetoothModel.isA2dpConnected.observe(viewLifecycleOwner) { isA2dpConnected: Boolean? ->
            Log.e("Bt","111 ======>>>NegativeBtMusic  isA2dpConnected: $isA2dpConnected")
            val titleStr = bluetoothModel.title.value
            if(titleView!=null){
                titleView!!.text =
                    if (!isA2dpConnected!!)
                        getString(R.string.bluetooth_disconnection)
                    else if (titleStr == null || titleStr.isEmpty())
                        getString(R.string.title_unknown)
                    else titleStr
            }
        }
        // Checks isAd2dpConnecting rather than the isA2dpConnected LiveData, and a null or empty
        // title falls back to mode_btav_title instead of title_unknown.
        bluetoothModel.title.observe(viewLifecycleOwner) { title: String? ->
            if (titleView != null) {
                titleView!!.text =
                    if (!bluetoothModel.isAd2dpConnecting)
                        getString(R.string.bluetooth_disconnection)
                    else title?.ifEmpty { getString(R.string.mode_btav_title) } ?: getString(R.string.mode_btav_title)
            }

        }
        // A null or empty artist shows artist_unknown.
        bluetoothModel.artist.observe(viewLifecycleOwner) { artist: String? ->
            artistView?.text = artist?.ifEmpty { getString(R.string.artist_unknown) } ?: getString(R.string.artist_unknown)
        }

        bluetoothModel.totalTime.observe(
            viewLifecycleOwner
        ) { totaltime: Int ->
            mSeekBar?.max = totaltime
            // A zero or negative total resets both labels. A positive total is shown only on the
            // next playTime update.
            if (totaltime <= 0) {
                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.text = "00:00"
                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.text = "00:00"
            }
        }
        bluetoothModel.playTime.observe(
            viewLifecycleOwner
        ) { playtime: Int ->
            val totaltime = bluetoothModel.totalTime.value ?: 0

            // Positions past the total are ignored. With no total yet, totaltime is 0, so only a
            // playtime of 0 passes.
            if (totaltime >= playtime) {
                mSeekBar?.progress = playtime

                // For example, 215000 ms becomes 215 s, which is 3 min 35 s and shows as "03:35".
                val totalSeconds = bluetoothModel.totalTime.value!! / 1000
                val totalMin = totalSeconds / 60
                val totalSec = totalSeconds % 60

                // For example, 61500 ms becomes 61 s and shows as "01:01".
                val playMin = (playtime / 1000) / 60
                val playSec = (playtime / 1000) % 60

                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.text = String.format("%02d:%02d", playMin, playSec)

                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.apply {
                    // Shows the total length, not the time remaining.
                    visibility = View.VISIBLE
                    text = String.format("%02d:%02d", totalMin, totalSec)
                }
            }
        }

    }
    override fun onResume() {
        // Registration lasts only while resumed, because onPause removes it.
        MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()

    }

    override fun onPause() {
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }
    override fun onUpdate(icon: Bitmap) {
        // Does nothing while mIcon is null, which is the case before onViewCreated.
        mIcon?.setImageBitmap(icon)
    }
}
