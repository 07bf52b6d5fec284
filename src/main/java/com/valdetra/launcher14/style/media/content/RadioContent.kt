/*
 * Runs a radio panel that shows the current frequency, band, station title and logo, a favorite
 * checkbox and prev/next buttons. Its list shows either the current band's presets or the
 * favorites for the current city. LiveData from RadioModel and MainModel, plus a provider
 * observer, drive it, and most reactions are debounced on a main-thread handler by removing a
 * pending runnable before posting it again. Preset maps become Station rows in mChannels, which
 * back the adapter, while lastPosition and isChannelSelected track the highlighted row so that
 * only the old and new rows are redrawn. The band RadioGroup listener is attached only while the
 * fragment is resumed and visible, and isSync marks checks made by code so they do not start a
 * second band switch.
 */
package com.valdetra.launcher14.style.media.content

import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.StyleFragment
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.Station
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.ActivityUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

/**
 * Acts as its own click and long-click listener for the prev/next buttons, and gets logo bitmaps
 * through UpdateIcon while registered with RadioRes.
 */
class RadioContent : StyleFragment(R.layout.auto_style_radio_content), View.OnClickListener,
    View.OnLongClickListener, LauncherApplication.UpdateIcon {

    private var recyclerView: RecyclerView? = null
    private var radioIcon: ImageView? = null
    private var mRadioTitle: TextView? = null
    private var mBandName: TextView? = null
    private var mRadioFreq: TextView? = null
    private var mBandUnit: TextView? = null
    private var mFreqIcon: Bitmap? = null
    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    private var radioGroup: RadioGroup? = null

    /**
     * Looked up on first use and may be null; every call on it is a safe call, so button presses
     * then do nothing.
     */
    private val radioCtr: RadioController? by lazy {
        AutoManager.requestInstance().radioController
    }

    private val radioModel: RadioModel by lazy {
        LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }

    private val mainModel: MainModel by lazy {
        LauncherApplication.me.viewModelProvider.get(MainModel::class.java)
    }

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * True only from a band-sync group.check until the end of the listener call that check sets
     * off; onResume and onHiddenChanged reset it before attaching the listener.
     */
    private var isSync = false
    private var mFavorite: CheckBox? = null

    private var mAdapter = NodeAdapter()

    private var job: Job? = null

    /**
     * Set from each mBand value; it picks which channel map channelsChanged reads and which radio
     * button the listener treats as the current band.
     */
    private var isFmBand = true

    private var updateListForIndex: UpdateListForIndex? = null

    /**
     * Rows of the band list in adapter order, so an index found here is the position passed to
     * notifyItemChanged. It is cleared on a band or area change so that stale presets do not mix
     * in.
     */
    private val mChannels = mutableListOf<Station>()

    /**
     * Row currently drawn as selected; it starts at 0 and is reset to 0 when favorites load.
     */
    var lastPosition = 0
    /**
     * Set when a row matches both the current channel and frequency; only the mFreq observer sets
     * it back to false.
     */
    private var isChannelSelected = false

    /**
     * Rebuilds the list from the map of whichever band is active, and a null map leaves the list
     * as it is. After that, at most one changed flag is cleared, FM before AM. Posting false means
     * the flag observers schedule nothing more.
     */
    private val channelsChanged = Runnable {
        if (isFmBand) {
            val fm = radioModel.mFmChannels.value
            if (fm != null) {
                updateChannels(fm)
            }
        } else {
            val am = radioModel.mAmChannels.value
            if (am != null) {
                updateChannels(am)
            }
        }

        if (radioModel.fmChannelsChanged.value == true) {
            radioModel.fmChannelsChanged.postValue(false)
        } else if (radioModel.amChannelsChanged.value == true) {
            radioModel.amChannelsChanged.postValue(false)
        }
    }

    private val handleLocalAssert by lazy {
        object : ContentObserver(mH) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                Log.e("Home-", "----Radio onChange")
                val arrays = RadioProviderUtils.queryLocalAssert(requireContext().contentResolver)
                for (array in arrays) {
                    Log.e("Home-", "----Local Assert station: $array")
                }

                // A provider change only logs the matching entries; the refresh comes from
                // rebuilding the channels and re-running the title lookup 300 ms later, and
                // dropping any pending run first turns a burst of changes into one refresh.
                mH?.removeCallbacks(channelsChanged)
                mH?.postDelayed(channelsChanged, 300)

                mH?.removeCallbacks(updateTitle)
                mH?.postDelayed(updateTitle, 300)
            }

            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
            }
        }
    }

    /**
     * Looks up the station and logo for the current frequency and city, using "DEF" when no city
     * is known. The checkbox listener is removed first so that setting isChecked from the lookup
     * does not write back to the provider. It is reattached only when a station is found, bound to
     * that station, so later taps update that station's favorite flag.
     */
    private val updateTitle = Runnable {
        val freq = radioModel.mFreq.value
        val city = mainModel.city.value
        Log.e("radio", "0000 -----  updateTitle ------")
        mFavorite?.setOnCheckedChangeListener(null)
        RadioRes.require().handleRadio(freq, city ?: "DEF") { station, bitmap ->
            mRadioTitle?.let {
                // A missing station clears the title.
                val name = station?.title ?: ""
                it.text = name
            }
            radioIcon?.setImageBitmap(bitmap)

            mFavorite?.isChecked = station?.favorite ?: false
            station?.let { s ->
                mFavorite?.setOnCheckedChangeListener { _, isChecked ->
                    s.favorite = isChecked
                    RadioProviderUtils.update(requireContext().contentResolver, s)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        radioPrev = view.findViewById(R.id.style_radio_prev)
        radioNext = view.findViewById(R.id.style_radio_next)

        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)
        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)


        radioIcon = view.findViewById(R.id.style_radio_icon)
        mBandName = view.findViewById(R.id.style_radio_band)
        mBandUnit = view.findViewById(R.id.style_radio_unit)
        mRadioTitle = view.findViewById(R.id.style_radio_title)
        mRadioFreq = view.findViewById(R.id.style_radio_freq_title)
        recyclerView = view.findViewById(R.id.style_radio_list)
        radioGroup = view.findViewById(R.id.radioGroup)
        mFavorite = view.findViewById(R.id.style_radio_favorite)

        recyclerView?.run {
            layoutManager = JLinearLayoutManager(context)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
        }

        // Tapping the logo opens an activity named by action and package in the radio media
        // package.
        radioIcon?.setOnClickListener {
            val context = requireContext()
            val intent = Intent("com.valdetra.radio")
            intent.setPackage("com.valdetra.media")
            ActivityUtils.startActivitySafely(context, intent)
        }


        // Finds the row whose id is the new channel and whose frequency equals the current one.
        // With no match, position stays -1, which postUpdateList ignores. A match here only ever
        // sets isChannelSelected to true.
        radioModel.mChannel.observe(viewLifecycleOwner, {
            var position = -1
            for (i in 0 until mChannels.size) {
                val channel = mChannels[i].id
                if (it == channel) {
                    val freq = mChannels[i].freq
                    val currentFreq = radioModel.mFreq.value
                    if (currentFreq == freq) {
                        position = i
                        isChannelSelected = true
                        break
                    }
                }
            }
            postUpdateList(position)
        })

        // Presets of another area must not be matched or kept; the list itself is rebuilt on the
        // next channelsChanged run.
        radioModel.mArea.observe(viewLifecycleOwner) {
            mChannels.clear()
        }

        // Same search, keyed by frequency, but select records whether this frequency has a
        // matching row, so the when block can see the selection appear or disappear. Example: the
        // preset at row 3 is selected (lastPosition 3) and a seek lands on a frequency with no
        // preset; select is false, so row 3 is posted with force and redrawn.
        radioModel.mFreq.observe(viewLifecycleOwner) {
            var position = -1
            var select = false
            for (i in 0 until mChannels.size) {
                val frequency = mChannels[i].freq
                if (it == frequency) {
                    val channel = mChannels[i].id
                    val currentChannel = radioModel.mChannel.value
                    if (currentChannel == channel) {
                        position = i
                        select = true
                        break
                    }
                }
            }

            when {
                // When the selection state flips, the row at `lastPosition` is redrawn even though
                // the index may be unchanged. A newly selected row is redrawn too and becomes
                // `lastPosition`; when the selection is lost, `changedIndex` equals
                // `lastPosition`, so the runnable only redraws that row.
                isChannelSelected != select -> {
                    postUpdateList(if (select) position else lastPosition, true)
                    isChannelSelected = select
                }
                else -> {
                    postUpdateList(position)
                }
            }

            // Frequency text and unit change at once, while the title lookup waits 150 ms so that
            // rapid seeking does only one lookup.
            mRadioFreq?.text = RadioUtils.freq2Text(it)
            mBandUnit?.text = RadioUtils.unitOfFreq(it)
            mHandler?.removeCallbacks(updateTitle)
            mHandler?.postDelayed(updateTitle, 150)
        }

        // A band change empties the rows, sets the band label and, unless favorites are shown,
        // moves the group to the matching band button.
        radioModel.mBand.observe(viewLifecycleOwner) {
            mChannels.clear()
            isFmBand = RadioUtils.isFm(it)
            mBandName?.text = when {
                isFmBand -> "FM"
                else -> "AM"
            }
            radioGroup?.let { group ->
                if (group.checkedRadioButtonId != R.id.radio_list_favorites) {
                    // Mark the check as a sync so the listener does not switch the band again
                    val radioId = if (isFmBand) R.id.radio_list_band_fm else R.id.radio_list_band_am
                    // isSync is true only when check() will change the selection, because checking
                    // the button that is already checked does not call the listener and would
                    // leave the flag set.
                    isSync = group.checkedRadioButtonId != radioId
                    group.check(
                        when {
                            isFmBand -> R.id.radio_list_band_fm
                            else -> R.id.radio_list_band_am
                        }
                    )
                }
            }
            // The rebuild runs 150 ms later, after the checked button has settled.
            mHandler?.removeCallbacks(channelsChanged)
            mHandler?.postDelayed(channelsChanged, 150)
        }

        // Only true values schedule a rebuild; channelsChanged posts false back once it has run.
        radioModel.fmChannelsChanged.observe(viewLifecycleOwner) {
            if (it) {
                mHandler?.removeCallbacks(channelsChanged)
                mHandler?.postDelayed(channelsChanged, 300)
            }
        }

        radioModel.amChannelsChanged.observe(viewLifecycleOwner) {
            if (it) {
                mHandler?.removeCallbacks(channelsChanged)
                mHandler?.postDelayed(channelsChanged, 300)
            }
        }

        // A city change redraws every row at once and repeats the title lookup, since that lookup
        // takes the city.
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  $it")
            mAdapter.notifyDataSetChanged()
            mHandler?.removeCallbacks(updateTitle)
            mHandler?.postDelayed(updateTitle, 300)
        }

        // Registered on each view creation and unregistered in onDestroy; with
        // notifyForDescendants false, only this exact URI is observed.
        requireContext().contentResolver
            .registerContentObserver(
                Uri.parse("content://com.valdetra.radio/local_assert"),
                false,
                handleLocalAssert
            )
    }

    /**
     * Keeps at most one pending row update. The pending one is cancelled, and a new one is posted
     * after 300 ms only when forced or when position is a valid row other than lastPosition.
     * Example: lastPosition 2 and position 5 post an update that redraws rows 2 and 5, while
     * position 2 or -1 posts nothing.
     */
    private fun postUpdateList(position: Int, force: Boolean = false) {
        updateListForIndex?.let { mHandler?.removeCallbacks(it) }
        updateListForIndex = null
        if (force || (position >= 0 && lastPosition != position)) {
            updateListForIndex = UpdateListForIndex(position)
            mHandler?.postDelayed(updateListForIndex!!, 300)
        }
    }

    /**
     * Merges a channel-to-frequency map into mChannels and refreshes the adapter. It does nothing
     * while favorites are shown, since the adapter then holds the list from updateList.
     */
    private fun updateChannels(array: SparseIntArray) {
        if (radioGroup?.checkedRadioButtonId == R.id.radio_list_favorites) {
            return
        }
        for (i in 0 until array.size()) {
            val ch = array.keyAt(i)
            val freq = array.valueAt(i)
            // Presets with no frequency get no row here and are dropped from mChannels below.
            if (freq > 0) {
                // An offset of 18 is subtracted for non-FM frequencies. Worked example: if
                // indexUi2Local(ch) gives 25 for an AM frequency, index is 7, and with ch in
                // 0..65536 the id is 7 / 6 = 1. ch equal to 65536 falls into the first range and
                // gets 65536 + index / 6.
                var index = if (RadioUtils.isFmFreq(freq)) 0 else 18
                index = RadioUtils.indexUi2Local(ch) - index
                val id = when {
                    ch in 65536..131072 -> 65536 + index / 6
                    ch in 0..65536 -> 0 + index / 6
                    else -> 65536
                }
                val station = Station(index, ch, freq, id)
                Log.e("radio", "----------------------------------->> index: $index  freq: $freq  ---- $station")
                // Station equality decides a match; a matched entry is replaced at the same index
                // so rows keep their order, and new presets go at the end.
                if (station in mChannels) {
                    val indexOfThis = mChannels.indexOf(station)
                    mChannels.removeAt(indexOfThis)
                    mChannels.add(indexOfThis, station)
                } else {
                    mChannels.add(station)
                }
            }
        }
        // A preset that is cleared (zero or less) or gone from the array loses its row.
        mChannels.retainAll { array.get(it.id) > 0 }
        // Sets lastPosition to the row matching both the current channel and frequency; without a
        // match, lastPosition keeps its old value.
        for (i in 0 until mChannels.size) {
            val channel = mChannels[i].id
            val currentChannel = radioModel.mChannel.value
            if (currentChannel == channel) {
                val freq = mChannels[i].freq
                val currentFreq = radioModel.mFreq.value
                if (currentFreq == freq) {
                    lastPosition = i
                    isChannelSelected = true
                    break
                }
            }
        }
        // The rows, built as RadioItem nodes, replace the whole adapter content.
        val items = Node.createNodesWithAdapter(mChannels, RadioItem::class.java, mAdapter)
        mAdapter.replace(items)
        Log.e("radio", "------------->>>  mChannels size: ${mChannels.size}   array size: ${array.size()}")
    }

    /**
     * Runs on the handler after postUpdateList's delay. It always redraws the previously selected
     * row, then redraws changedIndex and moves lastPosition to it under the same condition
     * postUpdateList checks.
     */
    inner class UpdateListForIndex(private val changedIndex: Int, val force: Boolean = false) :
        Runnable {
        override fun run() {
            mAdapter.notifyItemChanged(lastPosition)
            if (force || (changedIndex >= 0 && lastPosition != changedIndex)) {
                mAdapter.notifyItemChanged(changedIndex)
                lastPosition = changedIndex
            }
        }
    }

    /**
     * Shows the favorites for the current city, using "DEF" when none is known. Any earlier load
     * is cancelled, the adapter is emptied and lastPosition is reset to 0. The query and row
     * building then run on the main thread inside the job, which onDestroy cancels.
     */
    fun updateList() {
        job?.cancel()
        job = null
        mAdapter.clear()
        lastPosition = 0
        job = CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                val stations = RadioProviderUtils.favoritesByCity(requireContext().contentResolver, mainModel.city.value ?: "DEF")
                val items = Node.createNodesWithAdapter(stations, StationItem::class.java, mAdapter)
                mAdapter.replace(items)
            }
        }
    }

    /**
     * A short press steps to the previous or next station.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.style_radio_prev -> {
                radioCtr?.prevStation()
            }
            R.id.style_radio_next -> {
                radioCtr?.nextStation()
            }
        }
    }

    /**
     * A long press seeks instead; returning true consumes it so the click does not also fire,
     * while other views return false.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.style_radio_prev -> {
                radioCtr?.seekPrevStation()
                return true
            }
            R.id.style_radio_next -> {
                radioCtr?.seekNextStation()
                return true
            }
        }
        return false
    }

    override fun onUpdate(icon: Bitmap) {
        mFreqIcon = icon
    }

    /**
     * When hidden, logo updates stop; when shown again, the fragment re-registers for them,
     * refreshes the title at once and resets isSync before reattaching the listener.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The band listener is detached while hidden so checks made by band sync cannot switch the
        // band, and reattached when shown, as in `onResume`.
        if (hidden) {
            RadioRes.require().removeUpdateRadioIconHandler(this)
            radioGroup?.setOnCheckedChangeListener(null)
        } else {
            RadioRes.require().addUpdateRadioIconHandler(this)
            updateTitle.run()
            isSync = false
            radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
        }
    }

    /**
     * Selecting the band that is already active, or a check made by band sync, only reloads the
     * list after 50 ms. Selecting the other band asks the controller to switch band and reloads
     * nothing here. Favorites load through updateList. isSync is cleared at the end so that only
     * one check counts as sync.
     */
    private val mOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { radioGroup, id ->
        when (id) {
            R.id.radio_list_band_fm -> {
                when {
                    isFmBand || isSync -> {
                        mHandler?.removeCallbacks(channelsChanged)
                        mHandler?.postDelayed(channelsChanged, 50)
                    }
                    else -> {
                        AutoManager.requestInstance().radioController?.toBand(0x10000)
                    }
                }
            }
            R.id.radio_list_band_am -> {
                when {
                    !isFmBand || isSync -> {
                        mHandler?.removeCallbacks(channelsChanged)
                        mHandler?.postDelayed(channelsChanged, 50)
                    }
                    else -> {
                        AutoManager.requestInstance().radioController?.toBand(0)
                    }
                }
            }
            R.id.radio_list_favorites -> {
                updateList()
            }
        }
        if (isSync) isSync = false
    }

    /**
     * Registers for logo updates and refreshes the title before super.onResume. The listener is
     * attached only once the view exists, and the favorites list is reloaded on each resume while
     * that tab is checked.
     */
    override fun onResume() {
        RadioRes.require().addUpdateRadioIconHandler(this)
        updateTitle.run()
        super.onResume()
        if (radioGroup != null) {
            isSync = false
            radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
            if (radioGroup?.checkedRadioButtonId == R.id.radio_list_favorites) {
                updateList()
            }
        }
    }

    /**
     * Mirrors onResume: logo updates stop and the group listener is detached, so checks made while
     * paused cannot switch the band.
     */
    override fun onPause() {
        RadioRes.require().removeUpdateRadioIconHandler(this)
        radioGroup?.setOnCheckedChangeListener(null)
        super.onPause()
    }

    override fun onDestroy() {
        // Pairs with the registration in `onViewCreated`; a favorites load still running is
        // cancelled, as it reads the context.
        requireContext().contentResolver.unregisterContentObserver(handleLocalAssert)
        job?.cancel()
        super.onDestroy()
    }
}
