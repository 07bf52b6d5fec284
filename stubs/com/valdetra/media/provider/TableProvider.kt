// Base of the provider stand-ins (media and radio apps): one small SQLite store behind content URIs.
package com.valdetra.media.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * Subclasses map a URI to a table and a row filter, and name the URIs whose observers a change
 * to a table concerns. Values always travel as parameters.
 */
abstract class TableProvider(private val dbName: String, private vararg val createSql: String) : ContentProvider() {

    protected class Target(val table: String, val where: String? = null, val args: Array<String> = emptyArray())

    protected abstract fun target(uri: Uri): Target

    protected abstract fun changed(table: String): List<Uri>

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        helper = object : SQLiteOpenHelper(context, dbName, null, 1) {
            override fun onCreate(db: SQLiteDatabase) = createSql.forEach { db.execSQL(it) }
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val t = target(uri)
        return helper.readableDatabase.query(
            t.table, projection, DatabaseUtils.concatenateWhere(t.where, selection),
            t.args + selectionArgs.orEmpty(), null, null, sortOrder ?: "_id"
        ).apply { setNotificationUri(context!!.contentResolver, uri) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val t = target(uri)
        val id = helper.writableDatabase.insert(t.table, null, values)
        notifyChanged(t.table)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val t = target(uri)
        val count = helper.writableDatabase.update(
            t.table, values, DatabaseUtils.concatenateWhere(t.where, selection), t.args + selectionArgs.orEmpty()
        )
        if (count > 0) notifyChanged(t.table)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val t = target(uri)
        val count = helper.writableDatabase.delete(
            t.table, DatabaseUtils.concatenateWhere(t.where, selection), t.args + selectionArgs.orEmpty()
        )
        if (count > 0) notifyChanged(t.table)
        return count
    }

    override fun getType(uri: Uri): String? = null

    private fun notifyChanged(table: String) = changed(table).forEach { context!!.contentResolver.notifyChange(it, null) }
}
