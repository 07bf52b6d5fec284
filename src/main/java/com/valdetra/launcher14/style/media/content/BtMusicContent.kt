/*
 * Shows Bluetooth audio playback: track title and artist, elapsed and total time, link state, and
 * the active device's name and battery, with buttons that send media key commands through
 * AutoManager. onViewCreated binds the views once and then subscribes to BluetoothModel LiveData
 * under viewLifecycleOwner, so each subscription ends when the view is destroyed. Device name and
 * battery come from one of two sources, the device list or the phone name and battery values, and
 * the source is swapped whenever isMultiDevice changes. Album art arrives through onUpdate, which
 * is registered with MusicRes only while the fragment is resumed and not hidden.
 */
package com.valdetra.launcher14.style.media.content

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.StyleFragment
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel

class BtMusicContent : StyleFragment(R.layout.auto_style_btav_content), LauncherApplication.UpdateIcon {
    private var msgArtistView: TextView? = null
    private var msgTitleView: TextView? = null
    var artistView: TextView? = null
    var playView: ImageView? = null
    var titleView: TextView? = null
    var mIcon: ImageView? = null
    private var playTimeView: TextView? = null
    private var mSeekBar: ProgressBar? = null
    private var mConnection: TextView? = null
    internal var mDeviceName: TextView? = null

    /**
     * Fetched on first use from the application-level ViewModelProvider rather than a
     * fragment-scoped one, so it is the instance that provider hands to every caller asking for
     * BluetoothModel.
     */
    internal val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(BluetoothModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.style_btav_play_pause)
        titleView = view.findViewById(R.id.style_btav_title)
        artistView = view.findViewById(R.id.style_btav_artist)
        playTimeView = view.findViewById(R.id.style_btav_playtime)
        msgTitleView = view.findViewById(R.id.style_btav_msg_title)
        msgArtistView = view.findViewById(R.id.style_btav_msg_artist)
        mConnection = view.findViewById(R.id.style_btav_conection)
        mDeviceName = view.findViewById(R.id.style_btav_device)
        mSeekBar = view.findViewById(R.id.style_btav_seekbar)
        mIcon = view.findViewById(R.id.style_btav_icon)
        // The bar only displays progress. playTime drives it, and user dragging is disabled.
        mSeekBar?.isEnabled = false
        mIcon?.setOnClickListener {
            // startActivity throws ActivityNotFoundException if nothing in that package handles
            // this action.
            val intent = Intent("com.valdetra.btav")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        view.findViewById<View?>(R.id.style_btav_device_manager)?.setOnClickListener {
            AutoManager.requestInstance().mainController.sendOnClick(0x202)
        }
        // Media key codes: 0x58 previous, 0x55 play/pause, 0x57 next
        view.findViewById<View>(R.id.style_btav_prev).setOnClickListener { AutoManager.requestInstance().command(0, 0x85, KeyEvent.KEYCODE_MEDIA_PREVIOUS) }
        playView?.setOnClickListener { AutoManager.requestInstance().command(0, 0x85, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) }
        view.findViewById<View>(R.id.style_btav_next).setOnClickListener { AutoManager.requestInstance().command(0, 0x85, KeyEvent.KEYCODE_MEDIA_NEXT) }
        // A total of zero or less resets the label to zeros, because the playTime observer below
        // leaves the label alone whenever play time exceeds the total.
        bluetoothModel.totalTime.observe(viewLifecycleOwner) { max ->
            mSeekBar?.max = max
            if (max <= 0) {
                playTimeView?.text = "00:00/00:00"
            }
        }
        bluetoothModel.playTime.observe(viewLifecycleOwner) { playTime ->
            Log.e("Qin", "------playTime $playTime")
            val totalTime = bluetoothModel.totalTime.value
            // A missing total counts as 0, so the label is updated only while play time is within
            // the known length. For example, total 245000 ms and play 83000 ms give playSec 83 and
            // totalSec 245, which renders as "01:23/04:05".
            if ((totalTime ?: 0) >= playTime) {
                mSeekBar?.progress = playTime
                val totalSec = (totalTime ?: 0) / 1000
                val playSec = playTime / 1000
                playTimeView?.text = String.format("%02d:%02d/%02d:%02d", playSec / 60, playSec % 60, totalSec / 60, totalSec % 60)
            }
        }
        bluetoothModel.isA2dpConnected().apply {
            this.observe(viewLifecycleOwner) { connection ->
                Log.e("Bt", "111 ======>>>BtMusicContent  isA2dpConnected: $connection")
                // Both null and false show the disconnected text.
                mConnection?.text = if (connection != true) getString(R.string.device_disconnected) else getString(R.string.device_connected)
                if (bluetoothModel.isMultiDevice().value == true) {
                    val current = try {
                        // first throws NoSuchElementException when no device matches. The catch
                        // turns that into null, and a null list also yields null.
                        bluetoothModel.mDevices.value?.first { device ->
                            device.checkA2dp()
                        }
                    } catch (e: Exception) {
                        null
                    }
                    Log.e("Bt", "111 ======>>>BtMusicContent  current: $current ${current?.name}")
                    mDeviceName?.text = current?.name ?: ""
                    mDeviceName?.visibility = if (current?.checkA2dp() == true) View.VISIBLE else View.GONE
                    // Without a matching device, the name is cleared and hidden, but the battery
                    // keeps its last value.
                    if (current != null) {
                        (requireView().findViewById<View?>(R.id.style_btav_battery) as? ProgressBar)?.progress = current.battery
                    }
                }
                // Controls, track text and battery are shown only while A2DP is connected.
                val visible = if (connection) View.VISIBLE else View.GONE
                requireView().findViewById<View?>(R.id.style_btav_ctrl_layout)?.visibility = visible
                requireView().findViewById<View?>(R.id.style_btav_msg_layout)?.visibility = visible
                requireView().findViewById<View?>(R.id.style_btav_battery_layout)?.visibility = visible
                // While disconnected, the disconnect layout gets end padding from the host spacing
                // dimension. When connected, the padding is zero.
                val padEnd = if (connection) 0 else resources.getDimension(R.dimen.auto_style_host_space_mid).toInt()
                requireView().findViewById<View?>(R.id.style_btav_disconnect_layout)?.setPadding(0, 0, padEnd, 0)
            }
        }
        bluetoothModel.title.observe(viewLifecycleOwner) { title: String? ->
            var titleText = title
            // A null or empty title falls back to the default mode title, in both title views.
            if (titleText.isNullOrEmpty()) titleText = getString(R.string.mode_btav_title)
            titleView?.text = titleText
            msgTitleView?.text = titleText
        }
        bluetoothModel.artist.observe(viewLifecycleOwner) { artist: String? ->
            var artistText = artist
            if (artistText.isNullOrEmpty()) {
                // The "unknown artist" text appears only when a title exists, otherwise the artist
                // stays blank. This reads the title's value at the moment the artist changes, so a
                // later title change does not re-evaluate it.
                artistText = if (bluetoothModel.title.value?.isNotEmpty() == true)
                    getString(R.string.artist_unknown)
                else ""
            }
            artistView?.text = artistText
            msgArtistView?.text = artistText
        }
        bluetoothModel.isMultiDevice().apply {
            this.observe(viewLifecycleOwner) { enable ->
                // Each change first drops the observers of the earlier mode, so only the current
                // mode's source writes the name and battery.
                for (source in listOf(bluetoothModel.mDevices, bluetoothModel.connectedDevName, bluetoothModel.phoneBattery, bluetoothModel.phoneSignal)) {
                    source.removeObservers(viewLifecycleOwner)
                }
                if (enable) {
                    // In multi-device mode, the first device passing checkA2dp supplies the name
                    // and battery. When none matches, the views keep what they showed before.
                    bluetoothModel.mDevices.observe(viewLifecycleOwner) { devices ->
                        Log.e("Bt", "2222 ======>>>update SlaveDevice mDevices ${devices.toTypedArray().contentToString()}")
                        val current = try {
                            devices.first { device ->
                                device.checkA2dp()
                            }
                        } catch (e: Exception) {
                            null
                        }
                        current?.let { cur ->
                            mDeviceName?.text = cur.name ?: ""
                            mDeviceName?.visibility = if (cur.checkA2dp() == true) View.VISIBLE else View.GONE
                            (requireView().findViewById<View?>(R.id.style_btav_battery) as? ProgressBar)?.progress = cur.battery
                        }
                    }
                } else {
                    bluetoothModel.connectedDevName.observe(viewLifecycleOwner) { deviceName ->
                        val connected = if (bluetoothModel.isAd2dpConnecting()) deviceName ?: "" else ""
                        mDeviceName?.text = connected
                        mDeviceName?.visibility = if (connected.isEmpty()) View.GONE else View.VISIBLE
                    }
                    bluetoothModel.phoneBattery.observe(viewLifecycleOwner) { percent ->
                        try {
                            // A null or non-numeric value throws, and the exception is swallowed,
                            // so the battery bar keeps its previous progress.
                            val num = Integer.parseInt(percent, 10)
                            Log.e("Qin", "------phoneBattery $num")
                            val battery = (requireView().findViewById<View?>(R.id.style_btav_battery) as? ProgressBar)
                            battery?.progress = num
                        } catch (e: Exception) {
                        }
                    }
                    bluetoothModel.phoneSignal.observe(viewLifecycleOwner) { signal ->

                    }
                }
            }
        }
    }

    /**
     * Hiding stops album-art updates and showing restarts them, so a hidden fragment gets no
     * onUpdate calls.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) MusicRes.require().removeUpdateBtAvIconHandler(this)
        else MusicRes.require().addUpdateBtAvIconHandler(this)
    }

    override fun onResume() {
        // A hidden fragment can still be resumed. The check keeps it unregistered until
        // onHiddenChanged(false).
        if (!isHidden) MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()
    }

    override fun onPause() {
        // Paired with onResume, so the handler is removed whenever the fragment leaves the resumed
        // state.
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }

    override fun onUpdate(icon: Bitmap) {
        // Called by MusicRes with new album art, which replaces the icon image. The call does
        // nothing once the view is gone and mIcon is null.
        mIcon?.setImageBitmap(icon)
    }

}
