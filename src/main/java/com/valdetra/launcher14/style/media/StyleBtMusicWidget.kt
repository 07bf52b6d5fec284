/*
 * Shows a Bluetooth music card. Its title, artist and progress views are bound to bluetoothModel
 * LiveData observers tied to the view lifecycle, and its buttons send previous, play-pause and
 * next key codes through AutoManager.command. The collapse button posts false to
 * StyleModel.pipWindowShowing and cannot be clicked while a call is active. The widget registers
 * itself with MusicRes as an icon handler when resumed or shown, unregisters when paused or
 * hidden, and receives bitmaps in onUpdate in between.
 */
package com.valdetra.launcher14.style.media

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.manger.AutoManager

// UI：蓝牙音乐悬浮桌面卡片（卡片布局 auto_style_host_media）

// 职责：展示蓝牙音乐播放信息并提供基础控制：
// - 显示标题/歌手、播放进度（是否在通话中会影响可操作性）
// - 提供上一首/播放暂停/下一首控制按钮
// - 提供收起按钮：将 pipWindowShowing 置为 false 以收起媒体卡片
// - 订阅蓝牙相关 LiveData：isMultiDevice/isA2dpConnected/title/artist/totalTime/playTime/isCalling
// 注意：控制操作通过 AutoManager.command 发送到底层。

/**
 * 蓝牙音乐悬浮桌面小组件。
 *
 * 作为悬浮卡片显示，提供蓝牙音乐信息的展示和简单控制：
 * - 显示标题/歌手（未连接显示“断开连接”）。
 * - 显示播放进度：通过 SeekBar 展示播放进度、禁止用户拖动（enabled=false）。
 * - 控制按钮：上一首/播放暂停/下一首，通过 AutoManager 发送系统命令。
 * - 收起：expand 按钮将 pipWindowShowing 置为 false，通话中不可点击。
 * - 点击图标：打开蓝牙音乐界面。
 * - 图标更新：实现 LauncherApplication.UpdateIcon，同步更新 mIcon 图标。
 */
class StyleBtMusicWidget : CardFragment(R.layout.auto_style_host_media),
    LauncherApplication.UpdateIcon {

    override fun getBindId(): Int {
        return 3
    }

    /**
     * These view references stay null until onViewCreated assigns them, so every use goes through
     * a safe call.
     */
    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    private var mSeekBar: SeekBar? = null
    var mIcon: ImageView? = null
    private var expand: ImageView? = null

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById<ImageView>(R.id.media_play_pause)
        titleView = view.findViewById<TextView>(R.id.media_title)
        artistView = view.findViewById<TextView>(R.id.media_artist)
        mSeekBar = view.findViewById<SeekBar>(R.id.media_progress)
        mIcon = view.findViewById<ImageView>(R.id.media_icon)
        expand = view.findViewById(R.id.expand)

        expand?.setOnClickListener {
                StyleModel.pipWindowShowing.postValue(false)
        }
        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.btav")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }

        // Disabled so the bar only displays progress and the user cannot drag it.
        mSeekBar?.setEnabled(false)

        view.findViewById<View>(R.id.media_prev)
            .setOnClickListener {
                // All three transport buttons send the same first two arguments and differ only in
                // the KeyEvent code.
                AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            }
        playView?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
        view.findViewById<View>(R.id.media_next)
            .setOnClickListener {
                AutoManager.requestInstance().command(0, 133, KeyEvent.KEYCODE_MEDIA_NEXT)
            }

        bluetoothModel.isMultiDevice.observe(getViewLifecycleOwner()) { multiDevice ->
            // 多设备
        }

        // When connected, this shows the title LiveData's current value, or title_unknown if that
        // is null or empty. When disconnected, it shows bluetooth_disconnection.
        bluetoothModel.isA2dpConnected.observe(getViewLifecycleOwner(), Observer { connected ->
            // A2DP 连接状态
            Log.e("Bt","111 ======>>>StyleBtMusicWidget  isA2dpConnected: $connected")
            var title = bluetoothModel.getTitle()!!.value
            // 设置是否显示“断开”
            titleView?.setText(if (connected) (if (title.isNullOrEmpty()) getString(R.string.title_unknown) else title) else getString(R.string.bluetooth_disconnection))
        })

        // 蓝牙标题
        bluetoothModel.getTitle().observe(getViewLifecycleOwner(), Observer { title ->
            titleView?.setText(if (bluetoothModel.isAd2dpConnecting()) if ((title?.isNullOrEmpty() ?: true)) getString(R.string.mode_btav_title) else title else getString(R.string.bluetooth_disconnection))

            }
        )

        // 蓝牙歌手
        bluetoothModel.getArtist().observe(getViewLifecycleOwner(), Observer { artist ->
            artistView?.setText(if ((artist?.isNullOrEmpty() ?: true)) getString(R.string.artist_unknown) else artist)

        }
        )

        // The total becomes the bar's max, and the play-time observer below compares each position
        // against the total.
        bluetoothModel.getTotalTime().observe(getViewLifecycleOwner(), Observer { total ->
            mSeekBar?.max = total
        }
        )

        bluetoothModel.getPlayTime().observe(getViewLifecycleOwner(), Observer { play ->

            var playMax = bluetoothModel.getTotalTime()!!.value
            // With no total yet, this limit of 0 means only a play time of 0 or less is applied.
            if (playMax == null) playMax = 0
            // Example: total 200 and play 150 sets progress to 150. Play 250 is ignored and the
            // bar keeps its previous position.
            if (playMax >= play) {
                // play progress
                mSeekBar?.progress = play
            }
        })

        // While calling is true, the collapse button stops responding, so the card stays open
        // during a call.
        bluetoothModel.isCalling().observe(getViewLifecycleOwner()) { calling ->
            expand?.isClickable = !calling
        }

    }

    //窗口显示隐藏监听,显示就刷新
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment stops icon updates, and showing it again re-registers for them.
        if (hidden){
            MusicRes.require().removeUpdateBtAvIconHandler(this)
        }else {
            MusicRes.require().addUpdateBtAvIconHandler(this)
        }
    }

    override fun onResume() {
        // This pairs with the removal in onPause, so registration follows the resumed state as
        // well as the hidden state.
        MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()
    }

    override fun onPause() {
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }

    override fun onUpdate(icon: Bitmap) {
        // Does nothing if the view is not created, because mIcon is then null.
        mIcon?.setImageBitmap(icon)
    }
}
