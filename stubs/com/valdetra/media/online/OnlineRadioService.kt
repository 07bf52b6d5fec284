// Stands for the media app's online radio service: hands binding clients its in-process LocalPlayer for streams.
package com.valdetra.media.online

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.valdetra.media.player.LocalPlayer

class OnlineRadioService : Service() {
    private val binder by lazy { LocalPlayer.PlayerBinder(LocalPlayer(this, true)) }

    override fun onBind(intent: Intent?): IBinder = binder
}
