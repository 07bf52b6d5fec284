package com.valdetra.launcher14.utils

import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun ViewGroup.beginSequentTransition(
    reverse: Boolean = false,
    sequence: Boolean = true,
    scopeRun: TransitionScope.() -> Unit,
    layoutRun: () -> Unit = {},
) {
    val scope = TransitionScope().apply(scopeRun)

    val transitions = if (reverse) scope.transitions.asReversed() else scope.transitions
    // Ending running transitions first lets the new set start from a settled layout instead of
    // mid-animation.
    TransitionManager.endTransitions(this)
    TransitionManager.beginDelayedTransition(this,
        TransitionSet().apply {
            // With sequential ordering each transition starts when the previous one ends, so the
            // builder's call order is the play order.
            ordering = if (sequence) TransitionSet.ORDERING_SEQUENTIAL else TransitionSet.ORDERING_TOGETHER
            transitions.forEach { addTransition(it) }
        }
    )
    // Views must change after beginDelayedTransition has captured the start state; changing them
    // earlier would leave nothing to animate.
    layoutRun()
}

fun Transition.onEnd(onEnd: () -> Unit) =
    addListener(
        object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) = onEnd()

            // A cancelled transition does not run onEnd.
            override fun onTransitionCancel(transition: Transition) {}

            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        }
    )

fun Transition.onStart(onStart: () -> Unit) =
    addListener(
        object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) = onStart()

            override fun onTransitionCancel(transition: Transition) {}

            override fun onTransitionEnd(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        }
    )

/**
 * A conflation strategy where the [callback] will be called immediately on the beginning edge,
 * and if [callback] is still running when the next value appears,
 * the next value will be retained until [callback] calls finishes.
 */
fun <T> debounceRetainNewest(
    coroutineScope: CoroutineScope,
    callback: suspend (T) -> Unit
): (T) -> Unit {
    var awaitFun: (suspend () -> Unit)? = null
    var job: Job? = null

    return { newValue: T ->
        // retain only the newest value
        awaitFun = suspend {
            callback(newValue)
            // The running block cleared awaitFun before calling back, so non-null here means a
            // newer value arrived meanwhile. For values 1, 2, 3 arriving during callback(1), only
            // 3 runs next.
            if (awaitFun != null) {
                job = coroutineScope.launch { awaitFun?.also { awaitFun = null }?.invoke() }
            }
        }
        // The first block to reach here launches a coroutine immediately.
        // Subsequent blocks will only retain callback function.
        if (job?.isActive != true) {
            job = coroutineScope.launch {
                // Cleared before running so only newer values are seen as pending.
                awaitFun?.also { awaitFun = null }?.invoke()
            }
        }
    }
}
