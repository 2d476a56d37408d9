// Small stand-in for Firebase Remote Config's values (not served in the registries this build
// reaches). Conversions follow the real library: a key with no value gives the static defaults
// (0, ""), a value that does not convert throws IllegalArgumentException.
package com.google.firebase.remoteconfig

/** A value of a remote config key; [raw] is null when neither a default nor a fetch set it. */
class FirebaseRemoteConfigValue internal constructor(private val raw: String?) {

    fun asString(): String = raw ?: ""

    fun asLong(): Long {
        if (raw == null) return 0L
        return asString().trim().toLongOrNull()
            ?: throw IllegalArgumentException("[Value: ${asString().trim()}] cannot be converted to a long.")
    }
}
