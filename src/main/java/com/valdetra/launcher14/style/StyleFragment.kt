package com.valdetra.launcher14.style

import syu.base.BaseFragment

/**
 * Base of the style host's media cards and panel contents.
 */
abstract class StyleFragment : BaseFragment {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)
}
