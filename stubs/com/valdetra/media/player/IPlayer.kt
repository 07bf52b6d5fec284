// Stands for the media library's player interface: here only the online-stream callback.
package com.valdetra.media.player

import com.valdetra.media.entities.RadioSource

interface IPlayer {
    interface OnlineCallback {
        /** [state]: 0 stopped or paused, 1 loading the stream, 2 playing. */
        fun onlineChanged(source: RadioSource?, state: Int)
    }
}
