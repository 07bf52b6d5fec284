package com.valdetra.launcher14.utils

import com.valdetra.manger.AutoManager

/**
 * An app to open. KeyCode is the head unit's key code for one of its own apps (513 radio, 519
 * video, 557 settings, 560 files).
 */
sealed class OpenApp {
    class KeyCode(val code: Int) : OpenApp()
}

object IntentUtil {
    // 133 is the head unit's key command, as for the EQ key (545).
    private const val CMD_KEY = 133

    fun openApp(app: OpenApp) = when (app) {
        is OpenApp.KeyCode -> AutoManager.requestInstance().mainController.sendCmd(CMD_KEY, app.code)
    }
}
