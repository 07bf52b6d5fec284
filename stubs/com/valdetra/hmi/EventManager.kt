// Stand-in for the HMI engine's event bus: keeps the events posted to the engine so a run can read them.
package com.valdetra.hmi

class EventManager {

    /** The latest events posted, oldest first, as HMIState.value to value. */
    val posted = ArrayDeque<Pair<String, Any>>()

    /** [sticky] is cleared by the app for speed; the stand-in keeps every event alike. */
    fun post(key: String, value: Any, sticky: Boolean = true) {
        if (posted.size == MAX_POSTED) posted.removeFirst()
        posted.addLast(key to value)
    }

    companion object {
        private const val MAX_POSTED = 64

        val manager = EventManager()
    }
}
