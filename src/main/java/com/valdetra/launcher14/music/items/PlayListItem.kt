/*
 * Row whose click plays the node's track by id like AudioItem, but with a different first
 * argument.
 */
package com.valdetra.launcher14.music.items

import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.MusicEntry

open class PlayListItem : AudioItem() {

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.id?.let {
            MusicEntry.musicPresenter?.playPlayListWithId(1, it)
        }
    }
}
