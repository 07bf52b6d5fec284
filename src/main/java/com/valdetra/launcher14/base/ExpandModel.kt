/*
 * Expanded-view contract: returns its CardFragment, possibly null, and can close.
 */
package com.valdetra.launcher14.base

import com.valdetra.launcher14.style.CardFragment

interface ExpandModel {
    fun cardFragment(): CardFragment?
    fun close()
}
