// Stand-in for the 3D engine's scene fragment: creates the application named by appClass and reports engine start; no renderer.
package com.valdetra.lib3d

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdetra.hmi.HmiApp

open class Jme3Scene : Fragment() {

    var frameRate = 0
    var appClass: String? = null

    var jmeApplication: Any? = null
        private set

    /** Sets frameRate and appClass; runs before the application is created. */
    open fun config() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config()
        try {
            jmeApplication = Class.forName(appClass!!).getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            handleError(e.message, e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    /** The engine starts again each time the scene resumes, as the scene stops it on pause. */
    override fun onResume() {
        super.onResume()
        (jmeApplication as? HmiApp)?.onEngineStart()
    }

    open fun handleError(errorMsg: String?, t: Throwable?) {
        Log.e("Jme3Scene", errorMsg, t)
    }
}
