/*
 * Shows one online radio station as a numbered row and selects it while the online presenter plays
 * a source with the same path. Binding follows the same hand-over as the music rows: unregister,
 * run the previous owner's tag cleanup, store a new cleanup, then register while data is present.
 * Title, location text and cover arrive through the station-info callback for the station path.
 * Nodes holding equal station data are equal, which shapes how the cleanup releases a row.
 */
package com.valdetra.launcher14.style.media.content

import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.service.MediaPresenter

import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class OnlineItem : Node<RadioSource>(), MediaPresenter.OnPlayStateChangedListener {

    private val mPresenter: MediaPresenter
        get() = LauncherApplication.me.onlinePresenter
    private var viewHolder: ViewHolder? = null

    override fun getViewType(): Int {
        return R.layout.style_online_item_layout
    }

    /**
     * Two nodes with equal station data count as equal; any other object falls back to Node's own
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is OnlineItem ->  data == other.data
            else -> super.equals(other)
        }
    }

    override fun onChanged(isPlaying: Boolean, source: MediaSource?) {
        viewHolder?.itemView?.isSelected = source != null && source.path == data?.path
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val i = holder.layoutPosition + 1
        holder.setTextView(R.id.music_item_index, String.format("%02d", i))
        holder.setImageView(R.id.music_item_cover, null)
        holder.itemView.isSelected = false
        mPresenter.unregisterOnPlayStateChangedListener(this)
        // The node that showed this holder before lets it go, so it no longer writes into a row it
        // does not own. It is not unregistered here: a node of the same station is equal to it and
        // may be the one registered now.
        (holder.itemView.tag as? Runnable)?.run()
        // The cleanup only detaches the holder, so a stale node stops writing into the row but its
        // registration is left alone.
        holder.itemView.tag = Runnable { if (viewHolder === holder) viewHolder = null }
        viewHolder = holder
        data?.let { source ->
            mPresenter.registerOnPlayStateChangedListener(this)
            // 获取电台信息
            RadioRes.require().handleOnline(source.path) { station, bmp ->
                holder.setTextView(R.id.music_item_title, station?.title ?: holder.itemView.resources.getString(R.string.mode_online_title))
                val country = station?.country ?: ""
                val local = station?.local ?: ""
                val type = station?.type ?: ""
                // Missing parts become empty strings, so when only the country is known the line
                // shows the country followed by two spaces.
                holder.setTextView(R.id.music_item_artist, "$country $local $type")
                holder.setImageViewWithBimap(R.id.music_item_cover, bmp)
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        // Starts presenter playlist 8 from this station's id.
        data?.let { source ->
            mPresenter.playPlayListWithId(8, source.id!!)
        }
    }

}
