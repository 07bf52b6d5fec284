// Stand-in for the HMI's web window: a fragment showing the HMI page in an Android WebView.
package com.valdetra.hmi

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseHmiWindow : Fragment(), InfoManager.JsInfoReceiver {

    /** Kept until onDestroy, where the subclass still unregisters from it. */
    var mWebView: HmiWebView? = null
        private set

    val mH = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        HmiWebView(inflater.context).also { mWebView = it }

    override fun onDestroy() {
        super.onDestroy()
        mWebView?.destroy()
        mWebView = null
    }
}
