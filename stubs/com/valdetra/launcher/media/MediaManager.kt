// Stands for the maker's media-session watcher: what the third-party player in front reports (a run sets these values).
package com.valdetra.launcher.media

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData

object MediaManager {
    val mId3 = MutableLiveData<Id3>()
    val mMediaApp = MutableLiveData<MediaApp>()
    /** The cover; null keeps the one shown. */
    val mIcon = MutableLiveData<Drawable?>()
    /** The display the player shows on; above 0 is the second display. */
    val mDisplayId = MutableLiveData<Int>()
    val mPlayTime = MutableLiveData<PlayTime>()
}

/** Tags of the playing track; [playState] is a PlaybackState state (3 playing). */
class Id3(val title: CharSequence?, val artist: CharSequence?, val playState: Int)

/** The app that owns the media session. */
class MediaApp(val packageName: String, val appTitle: CharSequence?, val appIcon: Drawable?) {
    fun isValid() = packageName.isNotEmpty()
}
