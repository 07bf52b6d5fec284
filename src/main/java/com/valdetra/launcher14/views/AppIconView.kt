package com.valdetra.launcher14.views

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

/**
 * App icon of the app lists.
 */
class AppIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * Shows icon; without one, the activity icon of cn from the package manager (none when cn is
     * not installed).
     */
    fun setIcon(icon: Drawable?, cn: ComponentName) {
        setImageDrawable(icon ?: runCatching { context.packageManager.getActivityIcon(cn) }.getOrNull())
    }
}
