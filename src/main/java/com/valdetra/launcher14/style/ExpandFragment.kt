/*
 * Base fragment that keeps one CardFragment per media type in a SparseArray. close() returns to
 * the card registered for the current mediaType with a fade transition.
 */
package com.valdetra.launcher14.style

import android.util.SparseArray
import com.valdetra.launcher14.R
import com.valdetra.launcher14.base.ExpandModel
import syu.base.BaseFragment

abstract class ExpandFragment : BaseFragment, ExpandModel {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    open var mediaType = 0
    val mCards by lazy {
        SparseArray<CardFragment>()
    }
    /**
     * This is null when no card is stored under mediaType, and in that case close() does nothing.
     */
    override fun cardFragment(): CardFragment? = mCards.get(mediaType)

    override fun close() {
        cardFragment()?.run {
            startFragmentWithAnimator(this@ExpandFragment, this@run, R.anim.fade_enter, R.anim.fade_exit)
        }
    }
}
