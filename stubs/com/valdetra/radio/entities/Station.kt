// Stands for the radio library's band preset: preset id (channel), its frequency and band.
package com.valdetra.radio.entities

/** The same preset ([id]) is equal whatever its frequency, so a retuned preset keeps its row. */
class Station(val index: Int, val id: Int, val freq: Int, val band: Int) {
    override fun equals(other: Any?) = other is Station && other.id == id

    override fun hashCode() = id

    override fun toString() = "Station(index=$index, id=$id, freq=$freq, band=$band)"
}
