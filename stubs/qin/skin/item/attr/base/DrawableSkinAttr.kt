// Stand-in replacement for the maker's qin.skin.item.attr.base.DrawableSkinAttr (library not available): applies the skin drawable named resTitle, else the drawable defId.
package qin.skin.item.attr.base

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import qin.skin.SkinDelegate

abstract class DrawableSkinAttr(
    @JvmField var resTitle: String? = null,
    @JvmField @DrawableRes var defId: Int = 0
) : SkinAttr {

    fun setResTitle(resTitle: String?) {
        this.resTitle = resTitle
    }

    fun setDefId(@DrawableRes defId: Int) {
        this.defId = defId
    }

    fun setAttr(name: String, @DrawableRes id: Int) {
        resTitle = name
        defId = id
    }

    /** The skin drawable named [resTitle], falling back to [defId]. */
    fun getResult(delegate: SkinDelegate): Drawable? =
        resTitle?.let { delegate.getDrawable(it, "drawable") } ?: delegate.getDrawable(defId)

    override fun apply(view: View, delegate: SkinDelegate) {
        getResult(delegate)?.let { apply(view, it) }
    }

    abstract fun apply(view: View, drawable: Drawable)
}
