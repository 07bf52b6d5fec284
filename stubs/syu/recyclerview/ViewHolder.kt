// Stand-in replacement for the maker's syu.recyclerview.ViewHolder (library not available): row holder with setters that skip missing views or views of another type.
package syu.recyclerview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> findViewById(@IdRes id: Int): T? = itemView.findViewById(id)

    private fun textView(id: Int) = itemView.findViewById<View>(id) as? TextView

    private fun imageView(id: Int) = itemView.findViewById<View>(id) as? ImageView

    fun setTextView(@IdRes id: Int, text: CharSequence?) {
        textView(id)?.text = text
    }

    fun setTextView(@IdRes id: Int, @StringRes text: Int) {
        textView(id)?.setText(text)
    }

    fun setTextView(@IdRes id: Int, ellipsize: TextUtils.TruncateAt) {
        textView(id)?.ellipsize = ellipsize
    }

    fun setImageView(@IdRes id: Int, drawable: Drawable?) {
        imageView(id)?.setImageDrawable(drawable)
    }

    fun setImageView(@IdRes id: Int, @DrawableRes resId: Int) {
        imageView(id)?.setImageResource(resId)
    }

    fun setImageViewWithBimap(@IdRes id: Int, bitmap: Bitmap?) {
        imageView(id)?.setImageBitmap(bitmap)
    }

    fun setVisibility(@IdRes id: Int, visibility: Int) {
        itemView.findViewById<View>(id)?.visibility = visibility
    }

    /** 0 clears the background. */
    fun setBackground(@IdRes id: Int, @DrawableRes resId: Int) {
        itemView.findViewById<View>(id)?.setBackgroundResource(resId)
    }

    fun setSelected(@IdRes id: Int, selected: Boolean) {
        itemView.findViewById<View>(id)?.isSelected = selected
    }
}
