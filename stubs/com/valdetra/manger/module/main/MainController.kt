// Stands for the head unit's main control channel: its commands have no observed effect and are only recorded.
package com.valdetra.manger.module.main

class MainController(private val sent: MutableList<String>) {
    fun sendCmd(cmd: Int, value: Int) {
        sent += "sendCmd($cmd, $value)"
    }

    fun sendOnClick(code: Int) {
        sent += "sendOnClick($code)"
    }
}
