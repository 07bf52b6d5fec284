// Stands for the media library's play modes; nextPlayMode cycles them in this order.
package com.valdetra.media.player

enum class PlayMode {
    /** Repeats the list. */
    LOOP,
    /** Repeats the song. */
    SINGLE,
    SHUFFLE,
    /** Plays the list once and stops after its last song. */
    LIST
}
