/*
 * Wallpaper name, plus the thumbnail drawable name derived by appending _small.
 */
package com.valdetra.launcher14.style

class WallpaperData(val title: String) {
    val smallTitle get() = "${title}_small"
}
