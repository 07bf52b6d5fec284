// Stand-in for the HMI's info hub: hands the Info events a web page posts to the receiver registered for its view.
package com.valdetra.hmi

object InfoManager {

    fun getManager() = this

    fun registerJsInfoReceiver(view: HmiWebView, receiver: JsInfoReceiver) {
        view.infoReceiver = receiver
    }

    fun unregisterJsInfoReceiver(view: HmiWebView, receiver: JsInfoReceiver) {
        if (view.infoReceiver == receiver) view.infoReceiver = null
    }

    interface JsInfoReceiver {
        fun onReceive(info: Info)
    }
}
