/*
 * Collects transitions in the order its methods are called, each configured first and optionally
 * given an end callback, so that beginSequentTransition can combine them into one TransitionSet.
 */
package com.valdetra.launcher14.utils

import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition

class TransitionScope {
    /**
     * The insertion order is the play order under sequential ordering, and beginSequentTransition
     * reverses it when reverse is set.
     */
    internal val transitions: MutableList<Transition> = ArrayList()

    fun fade(onEnd: (() -> Unit)? = null, config: Fade.() -> Unit = {}) {
        transitions += Fade().apply(config).apply {
            if (onEnd != null) onEnd(onEnd)
        }
    }
    fun slide(onEnd: (() -> Unit)? = null, config: Slide.() -> Unit = {}) {
        transitions += Slide().apply(config).apply {
            if (onEnd != null) onEnd(onEnd)
        }
    }

    fun transition(transition: Transition, onEnd: (() -> Unit)? = null, config: Transition.() -> Unit = {}) {
        transition.apply(config).apply {
            if (onEnd != null) onEnd(onEnd)
        }
        transitions += transition
    }
}
