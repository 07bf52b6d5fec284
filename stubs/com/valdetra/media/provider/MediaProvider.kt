// Stands for the media app's content provider (authority com.valdetra.media): songs and online streams.
package com.valdetra.media.provider

import android.net.Uri
import com.valdetra.media.provider.MediaProviderUtils.listUri

/**
 * Tables `audio` (_id, path, title, artist, duration ms, favorite 0/1, play_list 0/1: in list 1)
 * and `online` (_id, path, title, country, local, type, cover), at `content://com.valdetra.media/audio[/id]` and
 * `/online[/id]`. Read-only views: `/list/1` play list, `/list/2` all audios, `/list/3`
 * favourites, `/list/8` online streams; each is notified when its table changes.
 */
class MediaProvider : TableProvider(
    "media.db",
    "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, title TEXT, artist TEXT," +
        " duration INTEGER NOT NULL DEFAULT 0, favorite INTEGER NOT NULL DEFAULT 0, play_list INTEGER NOT NULL DEFAULT 1)",
    "CREATE TABLE online (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, title TEXT, country TEXT, local TEXT, type TEXT, cover TEXT)"
) {
    override fun target(uri: Uri): Target {
        val segments = uri.pathSegments
        val table = segments.firstOrNull() ?: throw IllegalArgumentException("Unknown URI: $uri")
        return when {
            table == "list" && segments.size == 2 -> when (segments[1]) {
                "1" -> Target("audio", "play_list = 1")
                "2" -> Target("audio")
                "3" -> Target("audio", "favorite = 1")
                "8" -> Target("online")
                else -> throw IllegalArgumentException("Unknown list: $uri")
            }
            table != "audio" && table != "online" || segments.size > 2 -> throw IllegalArgumentException("Unknown URI: $uri")
            segments.size == 2 -> Target(table, "_id = ?", arrayOf(segments[1]))
            else -> Target(table)
        }
    }

    override fun changed(table: String) =
        if (table == "audio") listOf(listUri(1), listUri(2), listUri(3)) else listOf(listUri(8))
}
