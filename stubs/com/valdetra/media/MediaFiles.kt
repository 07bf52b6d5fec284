// Stands for the media library's file constants: the marker for a missing tag.
package com.valdetra.media

object MediaFiles {
    const val UNKNOWN = "<unknown>"
}
