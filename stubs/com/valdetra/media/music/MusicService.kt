// Stands for the media app's music service: hands binding clients its in-process LocalPlayer.
package com.valdetra.media.music

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.valdetra.media.player.LocalPlayer

class MusicService : Service() {
    private val binder by lazy { LocalPlayer.PlayerBinder(LocalPlayer(this, false)) }

    override fun onBind(intent: Intent?): IBinder = binder
}
