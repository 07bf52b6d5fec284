// Stand-in replacement for the maker's syu.utils.SystemUiHider (library not available): hides the system bars of the view's window and restores them.
package syu.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class SystemUiHider(private val view: View) {

    /** Hides the bars; a swipe shows them only for a moment, then they hide again. */
    fun setup() {
        ViewCompat.getWindowInsetsController(view)?.run {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    fun clear() {
        ViewCompat.getWindowInsetsController(view)?.show(WindowInsetsCompat.Type.systemBars())
    }
}
