// Stands for the media library's entities: a track or stream the media app plays.
package com.valdetra.media.entities

import com.valdetra.media.MediaFiles

/**
 * Equal when of the same kind with the same path, so a row loaded from one list finds the playing
 * source loaded from another.
 */
open class MediaSource(
    val id: Long?,
    val path: String?,
    val displayName: String?,
    val artist: String?,
    val duration: Int,
    var isFavorite: Boolean
) {
    override fun equals(other: Any?) = other is MediaSource && other.javaClass == javaClass && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = "${javaClass.simpleName}(id=$id, path=$path, displayName=$displayName, artist=$artist)"
}

/** A local song; [duration] is in milliseconds. */
class AudioSource(id: Long?, path: String?, displayName: String?, artist: String?, duration: Int, favorite: Boolean) :
    MediaSource(id, path, displayName, artist, duration, favorite) {
    val favorite: Boolean
        get() = isFavorite
}

/** An online radio stream: its country, place (local), type and cover path (without ".png"); it has no duration. */
class RadioSource(
    id: Long?, path: String?, displayName: String?,
    val country: String?, val local: String?, val type: String?, val cover: String?
) : MediaSource(id, path, displayName, MediaFiles.UNKNOWN, 0, false)
