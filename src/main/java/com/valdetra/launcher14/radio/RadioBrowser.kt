package com.valdetra.launcher14.radio

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.Station
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

/**
 * Station list of the classic main page: the presets of the current band, the tuned one marked;
 * a tap tunes it.
 */
class RadioBrowser : BaseFragment(R.layout.radio_browser) {
    companion object {
        val me = RadioBrowser()
    }

    private val radioModel by lazy { LauncherApplication.me.radioModel }
    private val mAdapter = NodeAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.radio_station_list).apply {
            layoutManager = JLinearLayoutManager(context)
            adapter = mAdapter
        }
        radioModel.mBand.observe(viewLifecycleOwner) { updateChannels() }
        radioModel.fmChannelsChanged.observe(viewLifecycleOwner) { updateChannels() }
        radioModel.amChannelsChanged.observe(viewLifecycleOwner) { updateChannels() }
        // Rows mark themselves from mChannel and mFreq, so they are redrawn on a change.
        radioModel.mChannel.observe(viewLifecycleOwner) { mAdapter.notifyDataSetChanged() }
        radioModel.mFreq.observe(viewLifecycleOwner) { mAdapter.notifyDataSetChanged() }
    }

    /** Lists the presets of the current band that hold a frequency, as RadioContent does. */
    private fun updateChannels() {
        val fm = RadioUtils.isFm(radioModel.mBand.value ?: 0x10000)
        val array = (if (fm) radioModel.mFmChannels else radioModel.mAmChannels).value ?: return
        val stations = (0 until array.size()).filter { array.valueAt(it) > 0 }.map {
            val ch = array.keyAt(it)
            val freq = array.valueAt(it)
            val index = RadioUtils.indexUi2Local(ch) - if (RadioUtils.isFmFreq(freq)) 0 else 18
            // Band: six presets per sub-band, FM from 65536, AM from 0.
            Station(index, ch, freq, (if (ch >= 65536) 65536 else 0) + index / 6)
        }
        mAdapter.replace(Node.createNodesWithAdapter(stations, StationItem::class.java, mAdapter))
    }
}
