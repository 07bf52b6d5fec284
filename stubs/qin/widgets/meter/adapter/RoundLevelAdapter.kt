// Stand-in replacement for the maker's qin.widgets.meter.adapter.RoundLevelAdapter (library not available): draws a bitmap as a filled arc (level) or a rotated pointer over a 270-degree dial.
package qin.widgets.meter.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/** [level] true: the arc up to the level shows [bitmap]; false: [bitmap] is a pointer drawn upright, turned to the level. */
class RoundLevelAdapter(private val level: Boolean, private val bitmap: Bitmap?) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val path = Path()

    /** Draws [fraction] (0..1) of the dial, which runs clockwise from lower left to lower right. */
    fun draw(canvas: Canvas, width: Int, height: Int, fraction: Float) {
        val bmp = bitmap ?: return
        val cx = width / 2f
        val cy = height / 2f
        canvas.save()
        if (level) {
            val r = maxOf(width, height).toFloat()
            path.reset()
            path.moveTo(cx, cy)
            path.arcTo(RectF(cx - r, cy - r, cx + r, cy + r), START, SWEEP * fraction)
            path.close()
            canvas.clipPath(path)
        } else {
            canvas.rotate(START - 270f + SWEEP * fraction, cx, cy)
        }
        canvas.drawBitmap(bmp, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
        canvas.restore()
    }

    private companion object {
        const val START = 135f
        const val SWEEP = 270f
    }
}
