// Stand-in replacement for the maker's qin.skin.SkinDelegate (library not available): resolves skin resources by name from the app's own resources.
package qin.skin

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

class SkinDelegate(private val context: Context) {

    /** The resource [name] of [type] (e.g. "drawable"), or null when there is none. */
    fun getDrawable(name: String, type: String): Drawable? =
        getDrawable(context.resources.getIdentifier(name, type, context.packageName))

    /** The drawable [id], or null for 0. */
    fun getDrawable(@DrawableRes id: Int): Drawable? = if (id == 0) null else context.getDrawable(id)
}
