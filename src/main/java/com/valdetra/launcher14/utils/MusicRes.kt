package com.valdetra.launcher14.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.media.entities.MediaSource
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Covers for music: a song's embedded album art (else the default art), and the Bluetooth audio
 * cover, pushed to the registered handlers whenever it changes.
 */
class MusicRes private constructor(private val app: LauncherApplication) {

    companion object {
        private var instance: MusicRes? = null

        fun init(app: LauncherApplication) {
            instance = MusicRes(app)
        }

        fun require(): MusicRes = checkNotNull(instance) { "MusicRes not initialised" }
    }

    private val scope = MainScope()
    private val defMusic by lazy { drawableBitmap(app, R.drawable.media_def_icon) }
    private val defBtAv by lazy { drawableBitmap(app, R.drawable.btav_icon) }
    private val btAvHandlers = LinkedHashSet<LauncherApplication.UpdateIcon>()
    private var btAvIcon: Bitmap? = null

    init {
        app.viewModelProvider[BluetoothModel::class.java].iconPath.observeForever { path ->
            val icon = path?.takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) } ?: defBtAv
            btAvIcon = icon
            btAvHandlers.toList().forEach { it.onUpdate(icon) }
        }
    }

    /** Calls back on the main thread with the song's favourite flag and cover. */
    fun handleMusic(song: MediaSource?, cb: (isFavorite: Boolean, bitmap: Bitmap?) -> Unit) {
        scope.launch {
            val cover = withContext(Dispatchers.IO) { song?.path?.let { albumArt(it) } ?: defMusic }
            cb(song?.isFavorite ?: false, cover)
        }
    }

    /** Adds the handler and hands it the current Bluetooth audio cover. */
    fun addUpdateBtAvIconHandler(h: LauncherApplication.UpdateIcon) {
        btAvHandlers += h
        h.onUpdate(btAvIcon ?: defBtAv)
    }

    fun removeUpdateBtAvIconHandler(h: LauncherApplication.UpdateIcon) {
        btAvHandlers -= h
    }

    private fun albumArt(path: String): Bitmap? = try {
        MediaMetadataRetriever().use { retriever ->
            retriever.setDataSource(path)
            retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }
    } catch (e: Exception) {
        null
    }
}

/** The drawable resource as a bitmap. */
internal fun drawableBitmap(context: Context, id: Int): Bitmap = BitmapUtils.drawable2Bitmap(context.getDrawable(id)!!)
