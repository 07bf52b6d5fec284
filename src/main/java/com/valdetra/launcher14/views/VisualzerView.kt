package com.valdetra.launcher14.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Audio level visualiser; its renderer draws the recent levels.
 */
class VisualzerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var renderer: GravityBarRenderer? = null

    fun setRenderer(renderer: GravityBarRenderer) {
        this.renderer = renderer
        invalidate()
    }

    /** Adds a level, about 0..1. */
    fun update(level: Float) {
        renderer?.add(level)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Keeps drawing while peaks fall.
        if (renderer?.render(canvas, width, height) == true) postInvalidateOnAnimation()
    }
}
