/*
 * Shows a scanned radio station by its frequency as a numbered row and selects it whenever the
 * radio model's frequency equals the station's. It uses the same row layout and view-tag cleanup
 * hand-over as the preset rows, so either kind of node can release a row before the other binds
 * it. Only the frequency is observed here. A click switches the band to match the frequency,
 * pauses, then tunes to it.
 */
package com.valdetra.launcher14.style.media.content

import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.RadioStation
import com.valdetra.utils.Utils

import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class StationItem : Node<RadioStation>() {

    private val mPresenter: RadioModel
        get() = LauncherApplication.me.radioModel
    private var viewHolder: ViewHolder? = null

    override fun getViewType(): Int {
        return R.layout.style_radio_item_layout
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val i = holder.layoutPosition + 1
        holder.setTextView(R.id.music_item_index, String.format("%02d", i))
        holder.itemView.isSelected = false
        // Only the frequency observer exists here; removing it first stops an earlier binding of
        // this node from reaching the new row.
        mPresenter.mFreq.removeObserver(freqChanged)
        // The node that showed this holder before (a StationItem or a RadioItem) removes its
        // observers, so it no longer selects a row it does not own and is not kept by the model.
        (holder.itemView.tag as? Runnable)?.run()
        // The observer is removed only while this node still owns this holder, leaving it in place
        // if the node has moved to another row.
        holder.itemView.tag = Runnable { if (viewHolder === holder) mPresenter.mFreq.removeObserver(freqChanged) }
        viewHolder = holder
        data?.let { source ->
            mPresenter.mFreq.observeForever(freqChanged)
            holder.setTextView(R.id.music_item_title, RadioUtils.freq2Text(source.freq!!))
            holder.setTextView(R.id.music_item_unit, if (source.freq != null) RadioUtils.unitOfFreq(source.freq!!) ?: "" else "")
            val city = LauncherApplication.me.mainModel.city.value
            Log.e("radio", "--------------- item : $city")
            // The station's frequency and the current city, or "DEF" when none, pick the name and
            // cover; a missing title hides the artist line.
            RadioRes.require().handleRadio(source.freq, city ?: "DEF") { station, bitmap ->
                holder.setTextView(R.id.music_item_artist, station?.title ?: "")
                holder.setVisibility(R.id.music_item_artist, if (station?.title.isNullOrEmpty()) View.GONE else View.VISIBLE)
                holder.setImageViewWithBimap(R.id.music_item_cover, bitmap)
            }
        }
    }

    private val freqChanged = Observer<Int> { freq ->
        data?.let {
            viewHolder?.run {
                // The channel is not compared, so any tuning to this frequency selects the row.
                itemView.isSelected = freq == it.freq
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let { source ->
            AutoManager.requestInstance().radioController?.toBand(if (RadioUtils.isFmFreq(source.freq!!)) 65536 else 0)
            // Sleeps 200 ms between the band and frequency requests, blocking the thread that
            // handles the click.
            Utils.sleep(200L)
            AutoManager.requestInstance().radioController?.toFreq(source.freq!!)
        }
    }

}
