// Stands for the maker's general helpers: system properties, bit packing, colour blend, sleep.
package com.valdetra.utils

object Utils {
    /** Reads Android's property store (android.os.SystemProperties); unset or unreadable gives def. */
    private fun prop(method: String, type: Class<*>, key: String, def: Any): Any = try {
        Class.forName("android.os.SystemProperties").getMethod(method, String::class.java, type)
            .invoke(null, key, def) ?: def
    } catch (e: Exception) {
        def
    }

    fun getPropForString(key: String, def: String) = prop("get", String::class.java, key, def) as String

    fun getPropForInt(key: String, def: Int) = prop("getInt", Int::class.javaPrimitiveType!!, key, def) as Int

    fun getPropForBoolean(key: String, def: Boolean) =
        prop("getBoolean", Boolean::class.javaPrimitiveType!!, key, def) as Boolean

    /** high in the upper 16 bits, low in the lower 16 bits. */
    fun make16Int(high: Int, low: Int) = ((high and 0xFFFF) shl 16) or (low and 0xFFFF)

    /** Byte index of value, byte 0 the least significant. */
    fun byteIndex(value: Int, index: Int) = (value ushr (8 * index)) and 0xFF

    /** Each ARGB channel moves linearly from `from` (step 0) to `to` (step == total). */
    fun blendColor(from: Int, to: Int, step: Int, total: Int): Int {
        var color = 0
        for (shift in 0..24 step 8) {
            val a = (from ushr shift) and 0xFF
            val b = (to ushr shift) and 0xFF
            color = color or ((a + (b - a) * step / total) shl shift)
        }
        return color
    }

    /** Thread.sleep that ignores interruption. */
    fun sleep(ms: Long) {
        try {
            Thread.sleep(ms)
        } catch (e: InterruptedException) {
        }
    }
}
