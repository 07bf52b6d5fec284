// Stands for the radio library's provider client: station info of content://com.valdetra.radio.
package com.valdetra.radio.provider

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.radio.entities.RadioStation

/** Lists come back empty when the radio app's provider is absent. */
object RadioProviderUtils {
    val LOCAL_ASSERT_URI: Uri = Uri.parse("content://com.valdetra.radio/local_assert")

    private val COLUMNS = arrayOf("_id", "freq", "title", "cover", "favorite")

    fun queryLocalAssert(cr: ContentResolver) = stations(cr, null)

    fun findRadioByCityAndFreq(cr: ContentResolver, city: String, freq: Int) =
        stations(cr, "city = ? AND freq = ?", city, freq.toString())

    fun favoritesByCity(cr: ContentResolver, city: String) = stations(cr, "city = ? AND favorite = 1", city)

    /** Stores the station's favourite flag. */
    fun update(cr: ContentResolver, station: RadioStation) {
        val id = station.id ?: return
        cr.update(ContentUris.withAppendedId(LOCAL_ASSERT_URI, id), ContentValues().apply { put("favorite", station.favorite) }, null, null)
    }

    private fun stations(cr: ContentResolver, where: String?, vararg args: String): List<RadioStation> =
        MediaProviderUtils.rows(cr, LOCAL_ASSERT_URI, COLUMNS, where, arrayOf(*args), "freq") {
            RadioStation(
                it.getLong(0), if (it.isNull(1)) null else it.getInt(1),
                it.getString(2), it.getString(3), it.getInt(4) != 0
            )
        }
}
