// Stand-in replacement for the maker's qin.skin.item.attr.base.SkinAttr (library not available): something the skin core applies to a view.
package qin.skin.item.attr.base

import android.view.View
import qin.skin.SkinDelegate

interface SkinAttr {
    fun apply(view: View, delegate: SkinDelegate)
}
