// Stand-in replacement for the maker's syu.recyclerview.SimpleItemDecoration (library not available): fixed offsets around each item.
package syu.recyclerview

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** No caller passes a [divider], so none is drawn. */
class SimpleItemDecoration(
    divider: Drawable? = null,
    private val left: Int,
    private val right: Int,
    private val top: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
