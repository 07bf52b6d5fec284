/*
 * Declares one no-argument callback, gotoApps, for implementers to supply.
 */
package com.valdetra.launcher14.style

interface IGoApps {
    fun gotoApps()
}
