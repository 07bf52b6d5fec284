/*
 * Binds an audio track into a list row: cover art, favorite checkbox, title, artist, and a
 * selected state marking the track now playing. Artwork arrives later through a MusicRes callback,
 * and a click starts playback by track id.
 */
package com.valdetra.launcher14.music.items

import android.text.TextUtils.TruncateAt
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.MusicEntry
import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.AudioSource
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

open class AudioItem : Node<AudioSource>() {

    override fun getViewType() = R.layout.music_track_layout

    override fun onBindViewHolder(holder: ViewHolder) {
        // The cover is cleared first so a recycled row shows no stale artwork until the callback
        // below supplies this track's bitmap.
        holder.setImageView(R.id.music_item_cover, null)
        holder.findViewById<CheckBox>(R.id.music_item_favorite)?.run {
            isChecked = data?.favorite ?: false
            // Display only: the checkbox does not take clicks, so they reach the row.
            isClickable = false
        }
        data?.run {
            // Compared by path; no playing song means not selected.
            holder.itemView.isSelected =
                    LauncherApplication.me.musicPresenter.playingSong?.let { it.path == path } ?: false
            holder.setTextView(
                    R.id.music_item_title,
                    if (holder.itemView.isSelected)
                        TruncateAt.MARQUEE
                    else
                        TruncateAt.END
            )
            holder.setTextView(R.id.music_item_title, displayName ?: "")
            if (artist == MediaFiles.UNKNOWN)
                holder.setTextView(R.id.music_item_artist, R.string.artist_unknown)
            else
                holder.setTextView(R.id.music_item_artist, artist!!)
            MusicRes.require().handleMusic(this) { _, bmp ->
                holder.setImageViewWithBimap(R.id.music_item_cover, bmp)
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.id?.let {
            MusicEntry.musicPresenter?.playPlayListWithId(2, it)
        }
    }
}
