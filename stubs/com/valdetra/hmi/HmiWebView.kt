// Stand-in for the HMI's web view: an Android WebView that calls the page's message function and passes the page's Info events on.
package com.valdetra.hmi

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import org.json.JSONObject

class HmiWebView(context: Context) : WebView(context) {

    internal var infoReceiver: InfoManager.JsInfoReceiver? = null

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), "hmi")
    }

    fun loadData(url: String) = loadUrl(url)

    /** Calls the page's onHmiMessage(name, value); [callback] gets what it returns, as JSON. */
    fun sendMessage2JsScript(name: String, value: String, callback: ValueCallback<String>? = null) =
        evaluateJavascript("onHmiMessage(${JSONObject.quote(name)}, ${JSONObject.quote(value)})", callback)

    /** The page calls hmi.postInfo(event, value), on a background thread. */
    inner class Bridge {
        @JavascriptInterface
        fun postInfo(event: String, value: String) {
            post { infoReceiver?.onReceive(Info(event, value)) }
        }
    }
}
