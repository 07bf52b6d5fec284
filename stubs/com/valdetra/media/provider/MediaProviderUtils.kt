// Stands for the media library's provider client: the lists and favourites of content://com.valdetra.media.
package com.valdetra.media.provider

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource

/** Lists come back empty when the media app's provider is absent. */
object MediaProviderUtils {
    const val AUTHORITY = "com.valdetra.media"
    val AUDIO_URI: Uri = Uri.parse("content://$AUTHORITY/audio")

    private val AUDIO_COLUMNS = arrayOf("_id", "path", "title", "artist", "duration", "favorite")
    private val ONLINE_COLUMNS = arrayOf("_id", "path", "title", "country", "local", "type", "cover")

    /** 1 play list, 2 all audios, 3 favourites, 8 online streams. */
    fun listUri(listId: Int): Uri = Uri.parse("content://$AUTHORITY/list/$listId")

    fun playListAudios(cr: ContentResolver) = audios(cr, 1)

    fun allAudios(cr: ContentResolver) = audios(cr, 2)

    fun favoriteAudios(cr: ContentResolver) = audios(cr, 3)

    fun onlineRadios(cr: ContentResolver): List<RadioSource> = rows(cr, listUri(8), ONLINE_COLUMNS) {
        RadioSource(it.getLong(0), it.getString(1), it.getString(2) ?: MediaFiles.UNKNOWN, it.getString(3), it.getString(4), it.getString(5), it.getString(6))
    }

    fun list(cr: ContentResolver, listId: Int): List<MediaSource> = if (listId == 8) onlineRadios(cr) else audios(cr, listId)

    /** Stores the song's favourite flag. */
    fun update(cr: ContentResolver, source: MediaSource) {
        val id = source.id ?: return
        cr.update(ContentUris.withAppendedId(AUDIO_URI, id), ContentValues().apply { put("favorite", source.isFavorite) }, null, null)
    }

    private fun audios(cr: ContentResolver, listId: Int): List<AudioSource> = rows(cr, listUri(listId), AUDIO_COLUMNS) {
        AudioSource(
            it.getLong(0), it.getString(1), it.getString(2) ?: MediaFiles.UNKNOWN,
            it.getString(3) ?: MediaFiles.UNKNOWN, it.getInt(4), it.getInt(5) != 0
        )
    }

    internal fun <T> rows(
        cr: ContentResolver, uri: Uri, projection: Array<String>, where: String? = null, args: Array<String>? = null,
        sortOrder: String? = null, read: (Cursor) -> T
    ): List<T> {
        val result = ArrayList<T>()
        cr.query(uri, projection, where, args, sortOrder)?.use { while (it.moveToNext()) result.add(read(it)) }
        return result
    }
}
