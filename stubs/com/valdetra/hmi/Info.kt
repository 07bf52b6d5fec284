// Stand-in for the HMI page's event: an event name (e.g. "engine_state") and its value (e.g. "onStart").
package com.valdetra.hmi

data class Info(val event: String, val value: String)
