/*
 * Draws a 2-pixel gradient line across the view at mid-height, with a filled band below it that
 * reaches the bottom edge. The band multiplies a horizontal green-to-purple gradient by a vertical
 * fade, so it dims toward the bottom. Both shapes use one Paint, and each onDraw replaces its
 * shader.
 */
package com.valdetra.launcher14.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val paint = Paint()
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // Nothing is drawn until the view has a non-zero size.
        if (width <= 0 || height <= 0) return
        val path = Path().apply {
            moveTo(0f, height / 2f)  // 直线起点
            lineTo(width.toFloat(), height / 2f)  // 直线终点
        }

        paint.apply {
            strokeWidth = 2f
            // The gradient axis spans a 2-pixel band around the centre line, so along the line the
            // colour runs from green at the left to purple at the right.
            shader = LinearGradient(
                0f, height / 2f - 1,
                width.toFloat(), height / 2f + 1, // 核心偏移：向上-1px，向下+1px
                Color.parseColor("#4CAF50"),
                Color.parseColor("#9C27B0"),
                Shader.TileMode.MIRROR
            )
        }
        // 绘制线条
        canvas.drawLines(floatArrayOf(0f, height / 2f, width.toFloat(), height / 2f), paint)

        // 绘制渐变方块 --------------------
        val gradient = LinearGradient(
            0f, 0f,
            width.toFloat(), 0f, // 水平渐变
            Color.parseColor("#4CAF50"),
            Color.parseColor("#9C27B0"),
            Shader.TileMode.CLAMP // 渐变超出方块后，颜色保持两端色
        )

        // For a 100-pixel-tall view this spans y = 50 to 100, fading from translucent white to
        // fully transparent.
        val gradient2 = LinearGradient(
            0f, height / 2f,
            0f, height.toFloat(), // 核心：垂直向下渐变（从中点到底部）
            Color.parseColor("#6FFFFFFF"), // 起始：半透明白色（中点处）
            Color.parseColor("#00000000"), // 结束：完全透明黑色（底部）
            Shader.TileMode.CLAMP
        )

        // 合并两个渐变（PorterDuff.Mode.MULTIPLY 确保颜色叠加）
        // MULTIPLY：透明度阴影渐变 × 颜色渐变 → 底部自然淡出
        val composeShader = ComposeShader(
            gradient, gradient2,
            PorterDuff.Mode.MULTIPLY
        )
        // Encloses the lower half: from the right mid-point down to the bottom-right and
        // bottom-left corners, then closed back.
        val path2 = Path().apply {
            moveTo(0f, height / 2f)
            path.moveTo(width/2f, height*2/3f)
            // 终点：右侧中点
            lineTo(width.toFloat(), height / 2f)
            // 底部右角
            lineTo(width.toFloat(), height.toFloat())
            // 底部左角
            lineTo(0f, height.toFloat())
            close()
        }

        // Swaps out the line shader; the Paint's default FILL style fills the closed path.
        paint.shader = composeShader
        canvas.drawPath(path2, paint)
    }
}
