/*
 * Base class for style cards that open the shared MediaExpand screen. On attach, unless the pip
 * window is showing, the card expands by starting MediaExpand with fade animations. Before that,
 * it registers itself in MediaExpand's card map under its bind id and, during a call, sets the
 * media type to that id.
 */
package com.valdetra.launcher14.style

import android.content.Context
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.base.CardModel
import com.valdetra.launcher14.style.media.MediaExpand
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel

abstract class CardFragment : StyleFragment, CardModel {
    /**
     * Cards that keep the default of 0 share one map key, so only the first of them gets
     * registered.
     */
    open fun getBindId(): Int = 0
    private val mediaExpand = MediaExpand.me

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    val bluetoothModel by lazy { LauncherApplication.me.getViewModelProvider()[BluetoothModel::class.java] }
    val mainModel by lazy { LauncherApplication.me.getViewModelProvider()[MainModel::class.java] }

    override fun expandFragment(): ExpandFragment {
        if (bluetoothModel.isCalling.value == true)
            mediaExpand.mediaType = getBindId()
        // A negative indexOfKey means the id is absent. An existing entry is kept and never
        // replaced.
        if (mediaExpand.mCards.indexOfKey(getBindId()) < 0) {
            mediaExpand.mCards.put(getBindId(), this@CardFragment)
        }
        return mediaExpand
    }

    override fun expand() {
        startFragmentWithAnimator(
            this,
            expandFragment(),
            R.anim.fade_enter,
            R.anim.fade_exit,
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Expands only on an explicit false. A null value, meaning no state yet, does not expand.
        if (StyleModel.pipWindowShowing.value == false) {
            expand()
        }
    }
}
