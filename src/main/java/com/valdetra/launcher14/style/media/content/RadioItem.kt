/*
 * Shows a stored radio preset as a numbered row with frequency, unit and an optional station name.
 * It selects the row when the radio model's current channel and frequency both match the preset.
 * Two forever-observers, one on the channel and one on the frequency, each recheck both values, so
 * the row updates whichever value changes first. Binding removes them, runs the previous owner's
 * cleanup from the view tag, stores a new cleanup, and adds them again while data is set.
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
import com.valdetra.radio.entities.Station

import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class RadioItem : Node<Station>() {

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
        // observeForever has no lifecycle owner, so these observers stay on the model until
        // removed here or by the tag cleanup.
        mPresenter.mChannel.removeObserver(channelChanged)
        mPresenter.mFreq.removeObserver(freqChanged)
        // The node that showed this holder before (a RadioItem or a StationItem) removes its
        // observers, so it no longer selects a row it does not own and is not kept by the model.
        (holder.itemView.tag as? Runnable)?.run()
        holder.itemView.tag = Runnable {
            if (viewHolder === holder) {
                mPresenter.mChannel.removeObserver(channelChanged)
                mPresenter.mFreq.removeObserver(freqChanged)
            }
        }
        viewHolder = holder
        data?.let { source ->
            mPresenter.mChannel.observeForever(channelChanged)
            mPresenter.mFreq.observeForever(freqChanged)
            holder.setTextView(R.id.music_item_title, RadioUtils.freq2Text(source.freq))
            holder.setTextView(R.id.music_item_unit, RadioUtils.unitOfFreq(source.freq))
            val city = LauncherApplication.me.mainModel.city.value
            Log.e("radio", "--------------- item : $city")
            // A null city is sent as "DEF"; when the lookup gives no title, the artist line is
            // hidden rather than left blank.
            RadioRes.require().handleRadio(source.freq, city ?: "DEF") { station, bitmap ->
                holder.setTextView(R.id.music_item_artist, station?.title ?: "")
                holder.setVisibility(R.id.music_item_artist, if (station?.title.isNullOrEmpty()) View.GONE else View.VISIBLE)
                holder.setImageViewWithBimap(R.id.music_item_cover, bitmap)
            }
        }
    }

    private val channelChanged = Observer<Int> { channel ->
        data?.let {
            viewHolder?.run {
                // Example: a preset with id 3 is selected only when the model's channel is 3 and
                // its frequency equals the preset's; a matching channel on another frequency
                // leaves the row unselected.
                itemView.isSelected = channel == it.id && mPresenter.mFreq.value == it.freq
            }
        }
    }

    private val freqChanged = Observer<Int> { freq ->
        data?.let {
            viewHolder?.run {
                itemView.isSelected = freq == it.freq && mPresenter.mChannel.value == it.id
            }
        }
    }

    /**
     * Tuning goes through the controller by channel id; selection follows later through the
     * observers when the model changes.
     */
    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let { source ->
            AutoManager.requestInstance().radioController?.toChannel(source.id)
        }
    }

}
