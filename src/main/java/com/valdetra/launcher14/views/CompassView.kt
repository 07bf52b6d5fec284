package com.valdetra.launcher14.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Compass dial: the ring turns against the bearing, so its red needle keeps pointing north while
 * the top of the view is the heading.
 */
class CompassView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bearing = 0
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val needle = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    /** Degrees clockwise from north; any value, folded into 0..359. */
    fun setBearing(bearing: Int) {
        val b = Math.floorMod(bearing, 360)
        if (b != this.bearing) {
            this.bearing = b
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = minOf(width, height) / 2f
        if (r <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        ring.strokeWidth = r / 20
        // Heading mark, fixed at the top.
        needle.color = Color.WHITE
        canvas.drawCircle(cx, cy - r + ring.strokeWidth, ring.strokeWidth, needle)
        canvas.save()
        canvas.rotate(-bearing.toFloat(), cx, cy)
        canvas.drawCircle(cx, cy, r * 0.8f, ring)
        // Ticks every 30°.
        for (i in 0 until 12) {
            canvas.drawLine(cx, cy - r * 0.8f, cx, cy - r * 0.7f, ring)
            canvas.rotate(30f, cx, cy)
        }
        // North half red, south half grey.
        for ((sign, c) in listOf(-1f to Color.RED, 1f to Color.GRAY)) {
            path.reset()
            path.moveTo(cx, cy + sign * r * 0.6f)
            path.lineTo(cx - r * 0.12f, cy)
            path.lineTo(cx + r * 0.12f, cy)
            path.close()
            needle.color = c
            canvas.drawPath(path, needle)
        }
        canvas.restore()
    }
}
