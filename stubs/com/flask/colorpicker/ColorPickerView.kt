// Stands for QuadFlask's ColorPickerView (replacement written from the launcher's calls): a hue/saturation wheel at the slider's lightness.
package com.flask.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.flask.colorpicker.slider.LightnessSlider
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

fun interface OnColorChangedListener {
    fun onColorChanged(color: Int)
}

fun interface OnColorSelectedListener {
    fun onColorSelected(color: Int)
}

/**
 * Angle is hue, distance from the centre saturation. Listeners hear only the user: changes while a
 * finger moves on the wheel or the linked slider, the selection when it lifts.
 */
class ColorPickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Exactly the colour last set or picked. */
    var selectedColor = Color.WHITE
        private set
    private val hsv = FloatArray(3).also { Color.colorToHSV(selectedColor, it) }
    internal var lightnessSlider: LightnessSlider? = null
    private val changedListeners = mutableListOf<OnColorChangedListener>()
    private val selectedListeners = mutableListOf<OnColorSelectedListener>()
    private val huePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val darkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val markerRadius = 8 * resources.displayMetrics.density
    private val radius get() = min(width, height) / 2f - markerRadius - markerPaint.strokeWidth

    /** Shows [color] without telling the listeners; [updateSlider] also shows it on the linked slider. */
    fun setColor(color: Int, updateSlider: Boolean) {
        selectedColor = color
        Color.colorToHSV(color, hsv)
        if (updateSlider) lightnessSlider?.setColor(color)
        invalidate()
    }

    fun addOnColorChangedListener(listener: OnColorChangedListener) {
        changedListeners.add(listener)
    }

    fun addOnColorSelectedListener(listener: OnColorSelectedListener) {
        selectedListeners.add(listener)
    }

    /** The slider's user input: [lightness] 0..1. */
    internal fun setLightness(lightness: Float, released: Boolean) {
        hsv[2] = lightness
        userPicked(released)
    }

    private fun userPicked(released: Boolean) {
        selectedColor = Color.HSVToColor(Color.alpha(selectedColor), hsv)
        invalidate()
        changedListeners.forEach { it.onColorChanged(selectedColor) }
        if (released) selectedListeners.forEach { it.onColorSelected(selectedColor) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (radius <= 0) return
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f % 360f, 1f, 1f)) }
        huePaint.shader = SweepGradient(w / 2f, h / 2f, hues, null)
        whitePaint.shader = RadialGradient(w / 2f, h / 2f, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        if (radius <= 0) return
        canvas.drawCircle(cx, cy, radius, huePaint)
        canvas.drawCircle(cx, cy, radius, whitePaint)
        darkPaint.alpha = ((1 - hsv[2]) * 255).toInt()
        canvas.drawCircle(cx, cy, radius, darkPaint)
        val angle = Math.toRadians(hsv[0].toDouble())
        val x = cx + cos(angle).toFloat() * hsv[1] * radius
        val y = cy + sin(angle).toFloat() * hsv[1] * radius
        markerPaint.color = if (hsv[2] > 0.5f) Color.BLACK else Color.WHITE
        canvas.drawCircle(x, y, markerRadius, markerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false
        }
        val dx = event.x - width / 2f
        val dy = event.y - height / 2f
        hsv[0] = (Math.toDegrees(atan2(dy, dx).toDouble()).toFloat() + 360f) % 360f
        hsv[1] = min(hypot(dx, dy) / radius, 1f)
        userPicked(action == MotionEvent.ACTION_UP)
        lightnessSlider?.setColor(selectedColor)
        return true
    }
}
