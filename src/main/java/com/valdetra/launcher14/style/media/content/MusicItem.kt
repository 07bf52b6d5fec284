/*
 * Binds one audio track as a numbered row in a list and keeps the row's selected state in step
 * with the music presenter's current source. Each bind unhooks this node from the presenter and
 * runs the cleanup that the row's previous owner left in the view tag. It then leaves its own
 * cleanup there and registers again only when data is set. Play-state callbacks mark the row
 * selected while the playing path equals this track's path, and a click starts playlist 1 at the
 * track's id.
 */
package com.valdetra.launcher14.style.media.content

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.MusicEntry
import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

open class MusicItem : Node<AudioSource>(), MediaPresenter.OnPlayStateChangedListener {

    /**
     * Read from the application object on every access rather than held by the node.
     */
    private val mPresenter: MediaPresenter
        get() = LauncherApplication.me.musicPresenter
    private var viewHolder: ViewHolder? = null

    override fun getViewType(): Int {
        return R.layout.style_media_item_layout
    }

    override fun onChanged(isPlaying: Boolean, source: MediaSource?) {
        // A null source or a different path clears the selection, so only one track's row stays
        // lit.
        viewHolder?.itemView?.isSelected = source != null && source.path == data?.path
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // layoutPosition is zero-based and %02d pads to two digits, so position 0 shows 01 and
        // position 11 shows 12.
        val i = holder.layoutPosition + 1
        holder.setTextView(R.id.music_item_index, String.format("%02d", i))
        holder.setImageView(R.id.music_item_cover, null)
        holder.itemView.isSelected = false
        mPresenter.unregisterOnPlayStateChangedListener(this)
        // The node that showed this holder before stops listening, so it no longer writes into a
        // row it does not own and is not kept by the presenter.
        (holder.itemView.tag as? Runnable)?.run()
        // The cleanup acts only while this node still owns this holder; if the node has since been
        // bound to another row, its listener serves that row and stays.
        holder.itemView.tag = Runnable { if (viewHolder === holder) mPresenter.unregisterOnPlayStateChangedListener(this) }
        viewHolder = holder
        data?.let { source ->
            mPresenter.registerOnPlayStateChangedListener(this)
            holder.setTextView(R.id.music_item_title, TextUtils.TruncateAt.END)
            holder.setTextView(R.id.music_item_title, source.displayName ?: "")
            // The placeholder artist value is swapped for a localized string; any other artist is
            // shown as is.
            if (source.artist == MediaFiles.UNKNOWN) {
                holder.setTextView(R.id.music_item_artist, R.string.artist_unknown)
            } else {
                holder.setTextView(R.id.music_item_artist, source.artist!!)
            }
            MusicRes.require().handleMusic(source) { _, bmp ->
                holder.setImageViewWithBimap(R.id.music_item_cover, bmp)
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let { source ->
            MusicEntry.musicPresenter?.playPlayListWithId(1, source.id!!)
        }
    }

}
