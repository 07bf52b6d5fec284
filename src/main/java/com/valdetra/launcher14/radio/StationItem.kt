/*
 * Binds one radio station row and tunes the radio when the row is tapped. On bind it draws the
 * row's position number, highlights the row when the radio model's channel and frequency match
 * this station, and shows the frequency and its unit. If a city is known, it looks up the title
 * and cover on an IO coroutine and applies them on the main thread, but only while the row still
 * shows this node. A tap sends the station's band and then its channel to the radio controller.
 */
package com.valdetra.launcher14.radio

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.Station
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qin.widgets.NumberView
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class StationItem : Node<Station>() {

    override fun getViewType(): Int {
        return R.layout.radio_item_layout
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // The one-based position is split into two digits, so position 11 becomes 12: the high
        // digit is 1 and the low digit is 2.
        holder.findViewById<NumberView>(R.id.station_item_number_h)?.setNumberDrawable(
            (holder.layoutPosition + 1) / 10
        )
        holder.findViewById<NumberView>(R.id.station_item_number_l)?.setNumberDrawable(
            (holder.layoutPosition + 1) % 10
        )
        getData()?.let { sta ->
            val app = LauncherApplication.me
            val radioModel = app.radioModel
            // True only when the model's current channel equals the station id and its current
            // frequency equals the station frequency.
            val isSelected =
                radioModel.mChannel.value == sta.id && radioModel.mFreq.value == sta.freq ?: false
            Log.e("radio", "--------------- ${sta} isSelected : $isSelected")
            // The selected state is recomputed on every bind, so a recycled row does not keep an
            // earlier highlight.
            holder.itemView.isSelected =
                radioModel.mChannel.value == sta.id && radioModel.mFreq.value == sta.freq ?: false

            holder.setTextView(R.id.station_item_freq, RadioUtils.freq2Text(sta.freq))
            holder.setTextView(R.id.station_item_unit, RadioUtils.unitOfFreq(sta.freq))
            // The row remembers the node it shows, so a late lookup of a node it no longer shows
            // is dropped.
            holder.itemView.tag = this

            // With no city, the branch at the end sets the placeholders at once and no lookup
            // runs.
            val city = app.mainModel.city.value
            Log.e("radio", "--------------- item : $city")
            if (city != null)
                // The content-provider query runs off the main thread, and every view update is
                // posted back to Main.
                CoroutineScope(Dispatchers.IO).launch {
                    val stations = RadioProviderUtils.findRadioByCityAndFreq(
                        holder.itemView.context.contentResolver, city, sta.freq
                    )
                    if (stations.isNotEmpty()) {
                        // Only the first match is used, even when several stations share the city
                        // and frequency.
                        val stationInfo = stations[0]
                        // The cover name gets ".png" appended before loading. A missing cover, or
                        // a load that yields null, falls through to the default-icon branch.
                        stationInfo?.cover?.let {
                            BitmapUtils.loadBitmap("$it.png")
                        }?.let { bitmap ->
                            CoroutineScope(Dispatchers.Main).launch {
                                if (holder.itemView.tag !== this@StationItem) return@launch
                                holder.setTextView(
                                    R.id.station_item_title,
                                    stationInfo?.title ?: "_ _ _ _ ",
                                )
                                holder.setImageViewWithBimap(R.id.station_item_cover, bitmap)
                            }
                        } ?: kotlin.run {
                            // Reached when there is no cover or no bitmap. The title is still
                            // shown, with the stock station icon.
                            CoroutineScope(Dispatchers.Main).launch {
                                if (holder.itemView.tag !== this@StationItem) return@launch
                                holder.setTextView(
                                    R.id.station_item_title, stationInfo?.title ?: "_ _ _ _ "
                                )
                                holder.setImageView(R.id.station_item_cover, R.drawable.radio_station_icon)
                            }
                        }
                    } else CoroutineScope(Dispatchers.Main).launch {
                        // No station for this frequency: the placeholder title and default cover.
                        if (holder.itemView.tag !== this@StationItem) return@launch
                        holder.setTextView(R.id.station_item_title, "_ _ _ _ ")
                        holder.setImageView(R.id.station_item_cover, R.drawable.radio_station_icon)
                    }
                } else {
                holder.setTextView(R.id.station_item_title, "_ _ _ _ ")
                holder.setImageView(R.id.station_item_cover, R.drawable.radio_station_icon)
            }
        }
    }

    /**
     * The band is set before the channel. Each step runs only when a radio controller is
     * available, and a node without data does nothing.
     */
    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        getData()?.let { sta ->
            AutoManager.requestInstance().radioController?.let { controller ->
                controller.toBand(sta.band)
            }
            AutoManager.requestInstance().radioController?.let { controller ->
                controller.toChannel(sta.id)
            }
        }
    }
}
