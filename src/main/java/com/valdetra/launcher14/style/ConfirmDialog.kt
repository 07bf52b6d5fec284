/*
 * Shows a small confirm dialog with an optional message and OK/Cancel buttons, reporting the
 * choice through confirmCallback. onStart makes the window transparent, lightly dimmed and sized
 * from the screen, and onViewCreated fills in the message and wires both buttons.
 */
package com.valdetra.launcher14.style

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valdetra.launcher14.R

class ConfirmDialog(val msgResId: Int? = null, val confirmCallback: ((ok: Boolean) -> Unit)? = null) : DialogFragment(R.layout.style_confirm_dialog) {
    override fun onStart() {
        dialog?.run {
            val window = dialog?.window
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window?.setDimAmount(0.2f)
            //获取当前屏幕的长和宽
            val dm = DisplayMetrics()
            // 从默认显示器中获取显示参数,
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val lp = this.window!!.attributes
            this.window!!.attributes = lp
            // Fixed fractions of the screen: a 1920x720 display gives a 768x180 px dialog.
            this.window!!.setLayout((dm.widthPixels * 0.4).toInt(), (dm.heightPixels * 0.25).toInt())
        }
        super.onStart()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When msgResId is null the layout's own text for confirm_msg_tv stays in place.
        msgResId?.let {
            view.findViewById<TextView>(R.id.confirm_msg_tv).setText(it)
        }
        // Within this class the callback runs only from these two buttons, and always before
        // dismiss(); Cancel reports false and OK reports true.
        view.findViewById<View>(R.id.confirm_cancel_btn).setOnClickListener {
            confirmCallback?.invoke(false)
            dismiss()
        }

        view.findViewById<View>(R.id.confirm_ok_btn).setOnClickListener {
            confirmCallback?.invoke(true)
            dismiss()
        }
    }
}
