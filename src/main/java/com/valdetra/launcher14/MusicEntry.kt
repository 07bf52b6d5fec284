package com.valdetra.launcher14

import androidx.lifecycle.MutableLiveData
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

/**
 * State shared by the music lists: the chosen list (1 play list, 2 all, 3 favourites), the
 * presenter that plays a tapped row, and the loaded all / favourite lists.
 */
object MusicEntry {
    val musicListIndex = MutableLiveData<Int>()
    var musicPresenter: MediaPresenter? = null
    var allAudios: MutableList<MediaSource>? = null
    var favorites: MutableList<MediaSource>? = null
}
