package com.valdetra.launcher14.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Draws the last [count] levels as bars, the newest at the right (left if [reverse]), [gap] px
 * apart. Bars grow up from the bottom ([top]), down from the top ([bottom]), or both ways from
 * the middle. With [peaks], each bar's peak mark stays above it and falls [gravity] px a frame.
 */
class GravityBarRenderer(
    private val gravity: Int,
    private val gap: Int,
    private val count: Int,
    private val top: Boolean,
    private val bottom: Boolean,
    private val reverse: Boolean,
    private val peaks: Boolean
) {
    private val levels = FloatArray(count)
    /** Peak heights in px. */
    private val peakH = FloatArray(count)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF4CAF50.toInt() }
    private val peakPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** Appends a level (0..1); the oldest one drops out. */
    fun add(level: Float) {
        System.arraycopy(levels, 1, levels, 0, count - 1)
        System.arraycopy(peakH, 1, peakH, 0, count - 1)
        levels[count - 1] = level.coerceIn(0f, 1f)
        peakH[count - 1] = 0f
    }

    /** Draws into a w×h area; true while a peak is still falling. */
    fun render(canvas: Canvas, w: Int, h: Int): Boolean {
        val slot = w.toFloat() / count
        val both = top == bottom
        // Room for each direction, and the base line bars start from.
        val room = if (both) h / 2f else h.toFloat()
        val base = if (both) h / 2f else if (top) h.toFloat() else 0f
        var falling = false
        for (i in 0 until count) {
            val x = (if (reverse) count - 1 - i else i) * slot
            val len = levels[i] * room
            peakH[i] = maxOf(len, peakH[i] - gravity)
            if (peakH[i] > len) falling = true
            for (dir in listOf(-1f, 1f)) {
                // -1 grows upwards (top), 1 downwards (bottom).
                if (!both && (dir < 0) != top) continue
                canvas.drawRect(x, minOf(base, base + dir * len), x + slot - gap, maxOf(base, base + dir * len), barPaint)
                if (peaks) {
                    val y = base + dir * peakH[i]
                    canvas.drawRect(x, y - 1, x + slot - gap, y + 1, peakPaint)
                }
            }
        }
        return falling
    }
}
