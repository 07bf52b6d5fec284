/*
 * A launchable function entry keyed by package name, with optional plain or spanned message text,
 * an icon resource and a launch callback. As a DrawableSkinAttr it lets the skin system put the
 * icon into an ImageView.
 */
package com.valdetra.launcher14.style

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import qin.skin.item.attr.base.DrawableSkinAttr
import java.util.function.Consumer

class Func(
    val pkg: String, var msg: String? = null, resName: String, var drawable: Int, var mLaunchCallback: Consumer<Context>
) : DrawableSkinAttr(resName, drawable) {
    /**
     * Equality is defined by pkg alone, to match hashCode; msg, msgSpan and drawable are ignored
     * here.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Func) {
            other.pkg == pkg
        } else {
            super.equals(other)
        }
    }

    var msgSpan: SpannableStringBuilder? = null

    override fun hashCode(): Int {
        return "Func:$pkg".hashCode()
    }

    /**
     * Views other than ImageView are left unchanged.
     */
    override fun apply(view: View, newDrawable: Drawable) {
        if (view is ImageView) {
            view.setImageDrawable(newDrawable)
        }
    }
}
