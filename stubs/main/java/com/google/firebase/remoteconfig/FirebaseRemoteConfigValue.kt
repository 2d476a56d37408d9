// Small stand-in for Firebase Remote Config's values (not served in the registries this build
// reaches). Conversions follow the real library: a key with no value gives the static defaults
// (0, 0.0, false, ""), a value that does not convert throws IllegalArgumentException.
package com.google.firebase.remoteconfig

/** A value of a remote config key; [raw] is null when neither a default nor a fetch set it. */
class FirebaseRemoteConfigValue internal constructor(private val raw: String?) {

    fun asString(): String = raw ?: ""

    fun asLong(): Long {
        if (raw == null) return 0L
        return asString().trim().toLongOrNull()
            ?: throw IllegalArgumentException("[Value: ${asString().trim()}] cannot be converted to a long.")
    }

    fun asDouble(): Double {
        if (raw == null) return 0.0
        return asString().trim().toDoubleOrNull()
            ?: throw IllegalArgumentException("[Value: ${asString().trim()}] cannot be converted to a double.")
    }

    fun asBoolean(): Boolean {
        if (raw == null) return false
        val text = asString().trim()
        return when {
            TRUE_PATTERN.matches(text) -> true
            FALSE_PATTERN.matches(text) -> false
            else -> throw IllegalArgumentException("[Value: $text] cannot be interpreted as a boolean.")
        }
    }

    private companion object {
        val TRUE_PATTERN = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)
        val FALSE_PATTERN = Regex("^(0|false|f|no|n|off|)$", RegexOption.IGNORE_CASE)
    }
}
