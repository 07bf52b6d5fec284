/*
 * Shows the Bluetooth audio control bar. It hides the progress, time and app-icon views and wires
 * the prev, play/pause and next buttons to AutoManager media key commands. It watches
 * BluetoothModel LiveData for the link state, title, artist and cover path. The title text depends
 * on both the state and the title, so each of those two observers rebuilds it from the latest
 * value of the other. The cover sets the icon and also a blurred background made from the same
 * bitmap.
 */
package com.valdetra.launcher14.bt

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.utils.BitmapUtils
import com.vanniktech.blurhash.BlurHash
import syu.base.BaseFragment

/**
 * Blooth音乐控制条
 * 启动器某部分显示蓝牙音乐信息
 */
class BtAvControlBar : BaseFragment(R.layout.media_ctrl_bar) {

    /**
     * Resolved on first use from the provider of LauncherApplication.me rather than from this
     * fragment.
     */
    private val bluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider()
            .get(BluetoothModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar shows only the cover, title and artist, so these views stay hidden.
        view.findViewById<View>(R.id.media_app_icon).visibility = View.GONE
        view.findViewById<View>(R.id.play_progress_bar).visibility = View.GONE
        view.findViewById<View>(R.id.play_time).visibility = View.GONE
        view.findViewById<ImageView>(R.id.media_icon).setImageResource(R.drawable.btav_icon)
        // All three buttons send the same command with the same first two arguments and differ
        // only in the media key code.
        view.findViewById<View>(R.id.media_ctrl_prev).setOnClickListener {
            AutoManager.requestInstance()
                .command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        }
        view.findViewById<View>(R.id.media_ctrl_play_pause).setOnClickListener {
            AutoManager.requestInstance()
                .command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
        view.findViewById<View>(R.id.media_ctrl_next).setOnClickListener {
            AutoManager.requestInstance()
                .command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
        }

        // State 0 means disconnected and wins over any title. Otherwise a null or empty title
        // shows the unknown-title string.
        bluetoothModel.bluetoothState.observe(viewLifecycleOwner) {
            val localTitle = bluetoothModel.title.value
            view.findViewById<TextView>(R.id.media_title).text = if (it == 0) {
                getString(R.string.bluetooth_disconnection)
            } else {
                localTitle?.run {
                    if (this.isNotEmpty()) this else getString(R.string.title_unknown)
                } ?: getString(R.string.title_unknown)
            }
        }

        bluetoothModel.title.observe(viewLifecycleOwner) {
            // A state that has not been set yet is null, not 0, so the title is shown.
            view.findViewById<TextView>(R.id.media_title).text = if (bluetoothModel.bluetoothState.value == 0) {
                getString(R.string.bluetooth_disconnection)
            } else {
                it?.run {
                    if (this.isNotEmpty()) this else getString(R.string.title_unknown)
                } ?: getString(R.string.title_unknown)
            }
        }

        bluetoothModel.artist.observe(viewLifecycleOwner) {
            // A null or empty artist falls back to the unknown-artist string.
            view.findViewById<TextView>(R.id.media_artist).text = it?.run { if (this.isNotEmpty()) this else getString(R.string.artist_unknown) }
                ?: getString(R.string.artist_unknown)
        }

        bluetoothModel.iconPath.observe(viewLifecycleOwner) {
            // LiveData observers already run on the main thread, so runOnUiThread runs this block
            // at once.
            requireActivity().runOnUiThread {
                // An empty path, or a file that does not decode, falls back to the default
                // Bluetooth icon, converted to a bitmap so both cases feed the same code.
                val bitmap = (if (it.isEmpty()) null else BitmapFactory.decodeFile(it)) ?: BitmapUtils.drawable2Bitmap(
                    resources.getDrawable(
                        R.drawable.btav_icon,
                        null
                    )
                )
                view.findViewById<ImageView>(R.id.media_icon).setImageBitmap(BitmapUtils.filletBitmap(bitmap, 250f, 250f, 12f))
                // Use a blurred version of the cover as the bar background
                val blurredString = BlurHash.encode(bitmap, 5, 5)
                requireActivity().runOnUiThread {
                    // Decoded back at the cover's full pixel size with punch 0.5, then set as the
                    // root view's background.
                    requireView().setBackgroundDrawable(BitmapDrawable(BlurHash.decode(blurredString, bitmap.width, bitmap.height, 0.5f, true))) }
            }
        }
    }


}
