// Stand-in for the HMI engine's door event: door index (FL=0, FR=1, RL=2, RR=3) and whether it is open.
package com.valdetra.hmi

data class DoorState(val index: Int, val open: Boolean)
