// Stands for the maker's bitmap helpers: drawable conversion, rounded scaling, colour and shader bitmaps, file loading.
package com.valdetra.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable

object BitmapUtils {
    /** Renders the drawable at its intrinsic size (1 px where it has none); its bounds are kept. */
    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val bounds = drawable.copyBounds()
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        drawable.bounds = bounds
        return bitmap
    }

    /** Scales src to width x height with corners rounded to radius. */
    fun filletBitmap(src: Bitmap, width: Float, height: Float, radius: Float): Bitmap {
        val shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(Matrix().apply { setScale(width / src.width, height / src.height) })
        return paint(width, height, shader, radius)
    }

    fun createColorBitmap(width: Float, height: Float, color: Int): Bitmap =
        Bitmap.createBitmap(size(width), size(height), Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    fun createBitmap(width: Float, height: Float, shader: Shader): Bitmap = paint(width, height, shader, 0f)

    /** Decodes an image file; null when it is missing or unreadable. */
    fun loadBitmap(path: String): Bitmap? = try {
        BitmapFactory.decodeFile(path)
    } catch (e: Exception) {
        null
    }

    private fun size(value: Float) = Math.round(value).coerceAtLeast(1)

    private fun paint(width: Float, height: Float, shader: Shader, radius: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(size(width), size(height), Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        Canvas(bitmap).drawRoundRect(0f, 0f, width, height, radius, radius, paint)
        return bitmap
    }
}
