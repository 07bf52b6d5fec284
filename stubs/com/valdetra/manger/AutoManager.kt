// Stands for the head unit's service client: answers each command the way the app then observes it.
package com.valdetra.manger

import androidx.lifecycle.ViewModelProvider
import com.valdetra.manger.module.main.MainController
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.sound.SoundController
import com.valdetra.manger.module.sound.SoundModel
import syu.base.BaseApp

class AutoManager(provider: ViewModelProvider) {
    /** Every command sent to the head unit, in order, as "name(args)", so a run can read it. */
    val sent = mutableListOf<String>()
    private val mainModel = provider[MainModel::class.java]
    val radioController: RadioController? = RadioController(provider[RadioModel::class.java])
    val soundController: SoundController? = SoundController(provider[SoundModel::class.java], sent)
    val mainController = MainController(sent)

    /** Media keys and other raw commands (e.g. 0, 133, 85 for play/pause) are only recorded. */
    fun command(type: Int, cmd: Int, value: Int) {
        sent += "command($type, $cmd, $value)"
    }

    /** Switches the head unit's audio source; the app sees it as MainModel.appId. */
    fun openAppId(id: Int) {
        sent += "openAppId($id)"
        mainModel.appId.value = id
    }

    companion object {
        private var app: BaseApp? = null
        private var instance: AutoManager? = null

        /** The manager bound to the models of the running application (a new one for a new application). */
        @JvmStatic
        fun requestInstance(): AutoManager {
            val current = BaseApp.getInstance()
            if (current !== app) {
                app = current
                instance = AutoManager(current.getViewModelProvider())
            }
            return instance!!
        }
    }
}
