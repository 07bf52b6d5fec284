// Stand-in replacement for the maker's qin.widgets.NumberView (library not available): an ImageView showing one digit from the number drawables num00..num09.
package qin.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

class NumberView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /** Drawable name prefix; digit 5 is "num05". */
    private val prefix = "num0"

    /** Shows [value] from the app's drawables; nothing when there is no such drawable. */
    fun setNumberDrawable(value: Int) {
        val id = resources.getIdentifier(prefix + value, "drawable", context.packageName)
        if (id != 0) setImageResource(id) else setImageDrawable(null)
    }

    /** Shows the drawable that [getter] gives for [value] and the name prefix. */
    fun setNumberDrawable(value: Int, getter: (Int, String) -> Drawable) {
        setImageDrawable(getter(value, prefix))
    }
}
