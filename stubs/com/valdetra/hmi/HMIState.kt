// Stand-in for the HMI engine's event keys.
package com.valdetra.hmi

enum class HMIState(val value: String) {
    COLOR("color"),
    OPEN_DOOR("open_door"),
    SPEED("speed"),
    SPEED_UNIT("speed_unit")
}
