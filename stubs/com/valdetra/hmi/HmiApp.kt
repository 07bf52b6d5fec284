// Stand-in for the HMI's 3D vehicle application: builds no scene; tells its callback when the engine starts.
package com.valdetra.hmi

class HmiApp {

    private var engineCallback: EngineStateCallback? = null

    fun setEngineCallback(callback: EngineStateCallback?) {
        engineCallback = callback
    }

    /** Called by the scene once the engine runs. */
    fun onEngineStart() {
        engineCallback?.onEngineStart()
    }

    interface EngineStateCallback {
        fun onEngineStart()
    }
}
