// Stands for the radio app's content provider (authority com.valdetra.radio): the station info of each city.
package com.valdetra.radio.provider

import android.net.Uri
import com.valdetra.media.provider.TableProvider

/**
 * Table `local_assert` (_id, city, freq, title, cover, favorite 0/1) at
 * `content://com.valdetra.radio/local_assert[/id]`; that URI is notified on every change.
 */
class RadioProvider : TableProvider(
    "radio.db",
    "CREATE TABLE local_assert (_id INTEGER PRIMARY KEY AUTOINCREMENT, city TEXT, freq INTEGER," +
        " title TEXT, cover TEXT, favorite INTEGER NOT NULL DEFAULT 0)"
) {
    override fun target(uri: Uri): Target {
        val segments = uri.pathSegments
        return when {
            segments.firstOrNull() != "local_assert" || segments.size > 2 -> throw IllegalArgumentException("Unknown URI: $uri")
            segments.size == 2 -> Target("local_assert", "_id = ?", arrayOf(segments[1]))
            else -> Target("local_assert")
        }
    }

    override fun changed(table: String) = listOf(RadioProviderUtils.LOCAL_ASSERT_URI)
}
