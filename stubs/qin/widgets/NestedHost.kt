// Stand-in replacement for the maker's qin.widgets.NestedHost (library not available): a FrameLayout that shows every touch passing through it to a handler first.
package qin.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class NestedHost(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnTouchEventHandler {
        /** True consumes the touch; false lets it go on to the children. */
        fun onHandleTouchEvent(e: MotionEvent): Boolean
    }

    private var touchEventHandler: OnTouchEventHandler? = null

    fun setMOnTouchEventHandler(h: OnTouchEventHandler?) {
        touchEventHandler = h
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        touchEventHandler?.onHandleTouchEvent(ev) == true || super.dispatchTouchEvent(ev)
}
