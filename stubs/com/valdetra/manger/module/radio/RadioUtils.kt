// Stands for the head unit's radio helpers: frequency text, unit, FM/AM and preset index mapping.
package com.valdetra.manger.module.radio

/**
 * Convention chosen here (the app gives no example): FM 87.5-108.0 MHz stored as MHz*100 (8750..10800,
 * 0.1 or 0.05 MHz steps), AM 522-1620 kHz stored as kHz (9 kHz steps). Band codes: 0x10000 + n for
 * FM1..FM3, n for AM1..AM2. Preset keys: 0x10000 + i for FM preset i (0..17), i for AM preset i (0..11);
 * six presets per sub-band.
 */
object RadioUtils {
    /** Any value above the top of the AM band (1710 kHz) is an FM frequency. */
    fun isFmFreq(freq: Int) = freq > 1710

    fun isFm(band: Int) = band >= 0x10000

    fun freq2Text(freq: Int) = freq2Text(freq, if (isFmFreq(freq)) 0x10000 else 0)

    /** FM: "87.5" on the 0.1 MHz grid, "87.55" between; AM: "522". */
    fun freq2Text(freq: Int, band: Int): String = when {
        !isFm(band) -> freq.toString()
        freq % 10 == 0 -> "${freq / 100}.${freq % 100 / 10}"
        else -> "${freq / 100}.${"%02d".format(freq % 100)}"
    }

    fun unitOfFreq(freq: Int) = if (isFmFreq(freq)) "MHz" else "kHz"

    /** Preset key to list index: FM presets 0..17, AM presets 18 + slot. */
    fun indexUi2Local(ch: Int) = if (ch >= 0x10000) ch - 0x10000 else 18 + ch
}
