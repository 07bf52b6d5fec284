// Stand-in replacement for the maker's syu.reflex.ReflexField (library not available): reads and writes a declared field by reflection, never throwing.
package syu.reflex

import java.lang.reflect.Field

/** The field [name] declared by [clazz] or one of its superclasses. */
class ReflexField(clazz: Class<*>, name: String) {
    private val field: Field? = generateSequence<Class<*>>(clazz) { it.superclass }
        .firstNotNullOfOrNull { runCatching { it.getDeclaredField(name) }.getOrNull() }
        ?.apply { runCatching { isAccessible = true } }

    /** The value in [obj], or null when it cannot be read. */
    fun getFieldValue(obj: Any?): Any? = runCatching { field?.get(obj) }.getOrNull()

    /** Sets the value in [obj]; does nothing when it cannot be written. */
    fun setField(obj: Any?, value: Any?) {
        runCatching { field?.set(obj, value) }
    }
}
