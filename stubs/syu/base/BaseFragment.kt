// Stand-in replacement for the maker's syu.base.BaseFragment (library not available): fragment with a main-thread handler, animated fragment swaps and a back hook.
package syu.base

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class BaseFragment : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /** Main-thread handler, also reachable as getMH() and mh. */
    @JvmField
    val mH: Handler? = Handler(Looper.getMainLooper())

    fun getMH(): Handler? = mH

    val mh: Handler? get() = mH

    /**
     * Hides [from] and shows [to] in from's container; both stay alive. The commit is
     * asynchronous, so this may be called from onAttach.
     */
    fun startFragmentWithAnimator(from: Fragment, to: Fragment, @AnimRes enter: Int, @AnimRes exit: Int) {
        val transaction = from.parentFragmentManager.beginTransaction()
            .setCustomAnimations(enter, exit)
            .hide(from)
        if (to.isAdded) transaction.show(to) else transaction.add(from.id, to)
        transaction.commitAllowingStateLoss()
    }

    /** Replaces the child fragment in [containerId] unless [fragment] is already there. */
    fun replaceContent(@IdRes containerId: Int, fragment: Fragment, @AnimRes enter: Int, @AnimRes exit: Int) {
        if (childFragmentManager.findFragmentById(containerId) === fragment) return
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enter, exit)
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Shows [fragment] in [containerId] (adding it the first time) and hides the other child
     * fragments there; does nothing when it is already shown.
     */
    fun replayContent(@IdRes containerId: Int, fragment: Fragment, @AnimRes enter: Int, @AnimRes exit: Int) {
        if (fragment.isAdded && !fragment.isHidden) return
        val transaction = childFragmentManager.beginTransaction().setCustomAnimations(enter, exit)
        childFragmentManager.fragments
            .filter { it !== fragment && it.id == containerId && !it.isHidden }
            .forEach { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(containerId, fragment)
        transaction.commitAllowingStateLoss()
    }

    /** The added, visible fragment in container [id], or null. */
    fun FragmentManager.currentShowFragment(@IdRes id: Int): Fragment? =
        fragments.lastOrNull { it.id == id && it.isAdded && !it.isHidden }

    /** Called by the host activity on Back; true when the press was consumed. */
    open fun onBackPressed(): Boolean = false
}
