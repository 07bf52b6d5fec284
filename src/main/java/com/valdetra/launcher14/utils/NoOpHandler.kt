package com.valdetra.launcher14.utils

import java.lang.reflect.InvocationHandler

/**
 * Handler for a proxy whose calls do nothing and return null; equals, hashCode and toString still
 * answer for the proxy itself.
 */
val NO_OP_HANDLER = InvocationHandler { proxy, method, args ->
    when (method.name) {
        "equals" -> proxy === args?.getOrNull(0)
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> "NoOp@" + Integer.toHexString(System.identityHashCode(proxy))
        else -> null
    }
}
