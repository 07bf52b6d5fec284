/*
 * Blank fragment; the shared instance me fills slots needing no content.
 */
package com.valdetra.launcher14.base

import syu.base.BaseFragment

class EmptyFragment : BaseFragment() {
    companion object {
        val me = EmptyFragment()
    }
}
