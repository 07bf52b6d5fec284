/*
 * Binds one Func into a recycled row. The title comes from LauncherUtils for the package, the icon
 * from the skin, the message line is shown or hidden, and a tap runs the Func's launch callback
 * with the holder's context. The icon view's tag holds the skin attribute registered at the last
 * bind. A rebind unregisters that one before registering the new Func, so a recycled view keeps
 * only one skin registration.
 */
package com.valdetra.launcher14.style

import android.content.Context
import android.content.pm.LauncherApps
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.R
import com.valdetra.launcher14.apps.LauncherUtils
import qin.skin.SkinCore
import qin.skin.item.attr.base.SkinAttr

class FuncViewHolder(view: View, val context: Context) : RecyclerView.ViewHolder(view) {
    val mSkinCore: SkinCore by lazy {
        SkinCore.skinCore()
    }

    private val titleTv: TextView? = view.findViewById(R.id.func_name)
    private val msgTv: TextView? = view.findViewById(R.id.func_msg)
    private val iconIv: ImageView? = view.findViewById(R.id.func_icon)

    fun bind(func: Func) {
        titleTv?.run {
            val launcherApps = this@FuncViewHolder.context.getSystemService(LauncherApps::class.java)
            text = LauncherUtils.getAppTitle(launcherApps, func.pkg)
        }
        iconIv?.run {
            // The icon is resolved now with the current skin delegate; the registration below lets
            // later skin changes replace it.
            setImageDrawable(func.getResult(mSkinCore.skinDelegate))
            tag?.run {
                if (this is SkinAttr) {
                    mSkinCore.removeSkinAttr(iconIv, this)
                }
            }
            // 添加换肤属性
            mSkinCore.addSkinAttr(this, func)
            // The Func is saved in the tag so that the next bind can find it and unregister it.
            tag = func
        }
        Log.e("Bt", "msg: ${func.msg }  msgSpan: ${func.msgSpan }")
        // The line is hidden only when both texts are null or empty; otherwise the span takes
        // precedence over the plain message.
        if (func.msg.isNullOrEmpty() && func.msgSpan.isNullOrEmpty()) {
            msgTv?.visibility = View.GONE
        } else {
            msgTv?.text = func.msgSpan?: func.msg
            msgTv?.visibility = View.VISIBLE
        }

        // Each bind replaces the previous listener, so a recycled row launches only its current
        // Func.
        itemView.setOnClickListener { func.mLaunchCallback.accept(context) }
    }
}
