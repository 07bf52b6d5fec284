// Stands for the head unit's radio tuner: each command moves RadioModel's band, channel and frequency.
package com.valdetra.manger.module.radio

import android.os.Handler
import android.os.Looper

/**
 * Steps go through the presets of the current band (FM or AM). A seek tunes one grid step every
 * SEEK_DELAY ms (FM 0.1 MHz, AM 9 kHz, wrapping at the band edges) and stops at the next frequency
 * that holds a preset, the stand-in's receivable stations, or after one full turn.
 */
class RadioController(private val model: RadioModel) {
    private val handler = Handler(Looper.getMainLooper())

    /** Last frequency tuned in AM [0] and FM [1], restored on a band change. */
    private val lastFreq = intArrayOf(AM[0], FM[0])
    private var seekDir = 0
    private var seekLeft = 0

    private val seekStep = object : Runnable {
        override fun run() {
            val freq = model.mFreq.value!!
            val (min, max, step) = if (RadioUtils.isFmFreq(freq)) FM else AM
            var next = freq + seekDir * step
            if (next > max) next = min else if (next < min) next = max
            tune(next)
            if (--seekLeft > 0 && model.mChannel.value!! < 0) handler.postDelayed(this, SEEK_DELAY)
        }
    }

    fun prevStation() = step(-1)

    fun nextStation() = step(1)

    fun seekPrevStation() = seek(-1)

    fun seekNextStation() = seek(1)

    /** 0x10000 + n selects FM sub-band n, n AM sub-band n; changing between FM and AM restores that band's last frequency. */
    fun toBand(band: Int) {
        handler.removeCallbacks(seekStep)
        model.mBand.value = band
        val fm = RadioUtils.isFm(band)
        if (fm != RadioUtils.isFmFreq(model.mFreq.value!!)) tune(lastFreq[if (fm) 1 else 0])
    }

    /** Tunes the preset with this key; its sub-band becomes the band. */
    fun toChannel(ch: Int) {
        val freq = presets(ch >= 0x10000).get(ch)
        if (freq <= 0) return
        handler.removeCallbacks(seekStep)
        val band = (ch and 0x10000) + (ch and 0xFFFF) / 6
        if (model.mBand.value != band) model.mBand.value = band
        tune(freq, ch)
    }

    fun toFreq(freq: Int) {
        handler.removeCallbacks(seekStep)
        val fm = RadioUtils.isFmFreq(freq)
        if (RadioUtils.isFm(model.mBand.value!!) != fm) model.mBand.value = if (fm) 0x10000 else 0
        tune(freq)
    }

    private fun step(dir: Int) {
        val table = presets(RadioUtils.isFm(model.mBand.value!!))
        val keys = (0 until table.size()).filter { table.valueAt(it) > 0 }.map { table.keyAt(it) }
        if (keys.isEmpty()) return
        val i = keys.indexOf(model.mChannel.value!!)
        toChannel(keys[if (i < 0) (if (dir > 0) 0 else keys.size - 1) else (i + dir).mod(keys.size)])
    }

    private fun seek(dir: Int) {
        handler.removeCallbacks(seekStep)
        val (min, max, step) = if (RadioUtils.isFmFreq(model.mFreq.value!!)) FM else AM
        seekDir = dir
        seekLeft = (max - min) / step + 1
        handler.post(seekStep)
    }

    private fun presets(fm: Boolean) = (if (fm) model.mFmChannels else model.mAmChannels).value!!

    private fun presetOf(freq: Int): Int {
        val table = presets(RadioUtils.isFmFreq(freq))
        val i = table.indexOfValue(freq)
        return if (i < 0) -1 else table.keyAt(i)
    }

    private fun tune(freq: Int, ch: Int = presetOf(freq)) {
        lastFreq[if (RadioUtils.isFmFreq(freq)) 1 else 0] = freq
        model.mChannel.value = ch
        model.mFreq.value = freq
    }

    private companion object {
        /** min, max, grid step */
        val FM = intArrayOf(8750, 10800, 10)
        val AM = intArrayOf(522, 1620, 9)
        const val SEEK_DELAY = 30L
    }
}
