/*
 * Favorite-track row that starts playback on click.
 */
package com.valdetra.launcher14.music.items

import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.MusicEntry

class FavoriteItem : AudioItem() {

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        // Finds the track by position in MusicEntry.favorites, not node data; a null id throws.
        MusicEntry.favorites?.get(position)?.let {
            MusicEntry.musicPresenter?.playPlayListWithId(3, it.id!!)
        }
    }
}
