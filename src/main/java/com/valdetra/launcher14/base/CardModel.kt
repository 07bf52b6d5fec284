/*
 * A card contract: supplies its ExpandFragment and expands on request.
 */
package com.valdetra.launcher14.base

import com.valdetra.launcher14.style.ExpandFragment

interface CardModel {
    fun expandFragment(): ExpandFragment
    fun expand()
}
