// Stands for the player inside the media app's MusicService / OnlineRadioService: in-process play state over the media provider's lists.
package com.valdetra.media.player

import android.content.Context
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.provider.MediaProviderUtils
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.random.Random

/**
 * Plays list 1 (play list), 2 (all audios), 3 (favourites) or, when [online], 8 (online radio) of
 * the media provider. Time runs on the uptime clock; listeners are told of every change on the
 * caller's thread.
 */
class LocalPlayer(context: Context, private val online: Boolean) {

    /** What the services hand to a binding client. */
    class PlayerBinder(val player: LocalPlayer) : Binder()

    interface Listener {
        fun onStateChanged()
        fun onModeChanged()
        fun onOnlineChanged()
    }

    private val resolver = context.contentResolver
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<Listener>()
    private var list: List<MediaSource> = emptyList()
    private var index = -1
    private var position = 0L
    private var startedAt = 0L

    var isPlaying = false
        private set
    var mode = PlayMode.LOOP
        private set
    /** 0 stopped or paused, 1 loading the stream, 2 playing; always 0 for music. */
    var onlineState = 0
        private set

    val playingSong: MediaSource?
        get() = list.getOrNull(index)

    val duration: Int
        get() = playingSong?.duration ?: 0

    /** Milliseconds into the song, at most [duration] when it has one. */
    val progress: Int
        get() {
            val now = if (isPlaying) position + SystemClock.uptimeMillis() - startedAt else position
            return (if (duration > 0) minOf(now, duration.toLong()) else now).toInt()
        }

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    /** Loads list [listId] and plays it from the item [id], or from its start if [id] is absent. */
    fun playPlayListWithId(listId: Int, id: Long) {
        list = MediaProviderUtils.list(resolver, listId)
        index = list.indexOfFirst { it.id == id }.coerceAtLeast(0)
        start(0)
    }

    fun playPause() {
        when {
            isPlaying -> pause()
            playingSong != null -> start(progress.toLong())
            else -> playPlayListWithId(defaultList(), -1)
        }
    }

    fun next() = step(1)

    fun prev() = step(-1)

    fun seekTo(ms: Int) {
        if (duration <= 0) return
        position = ms.coerceIn(0, duration).toLong()
        startedAt = SystemClock.uptimeMillis()
        scheduleEnd()
    }

    fun nextPlayMode() {
        val modes = PlayMode.values()
        mode = modes[(mode.ordinal + 1) % modes.size]
        listeners.forEach { it.onModeChanged() }
    }

    private fun defaultList() = if (online) 8 else 1

    private fun step(by: Int) {
        if (list.isEmpty()) list = MediaProviderUtils.list(resolver, defaultList())
        if (list.isEmpty()) return
        index = if (mode == PlayMode.SHUFFLE) Random.nextInt(list.size) else (index + by).mod(list.size)
        start(0)
    }

    private fun start(from: Long) {
        if (playingSong == null) return
        position = if (from < duration) from else 0
        startedAt = SystemClock.uptimeMillis()
        isPlaying = true
        if (online) {
            // The stream counts as loading until its first buffer is in.
            setOnlineState(1)
            handler.removeCallbacks(buffered)
            handler.postDelayed(buffered, BUFFER_MS)
        }
        scheduleEnd()
        listeners.forEach { it.onStateChanged() }
    }

    private fun pause() {
        position = progress.toLong()
        isPlaying = false
        handler.removeCallbacks(completed)
        handler.removeCallbacks(buffered)
        if (online) setOnlineState(0)
        listeners.forEach { it.onStateChanged() }
    }

    private fun scheduleEnd() {
        handler.removeCallbacks(completed)
        if (isPlaying && duration > 0) handler.postDelayed(completed, duration - position)
    }

    private val completed = Runnable {
        when {
            mode == PlayMode.SINGLE -> start(0)
            mode == PlayMode.LIST && index == list.lastIndex -> {
                position = duration.toLong()
                isPlaying = false
                listeners.forEach { it.onStateChanged() }
            }
            else -> next()
        }
    }

    private val buffered = Runnable { setOnlineState(2) }

    private fun setOnlineState(state: Int) {
        onlineState = state
        listeners.forEach { it.onOnlineChanged() }
    }

    companion object {
        const val BUFFER_MS = 500L
    }
}
