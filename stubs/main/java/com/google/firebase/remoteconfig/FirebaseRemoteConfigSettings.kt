// Small stand-in for Firebase Remote Config's settings (not served in the registries this build
// reaches). Only what the app sets is here.
package com.google.firebase.remoteconfig

/** Settings of [FirebaseRemoteConfig]; built with `remoteConfigSettings { ... }`. */
class FirebaseRemoteConfigSettings private constructor(builder: Builder) {

    /** Fetches younger than this reuse the last fetched values instead of fetching again. */
    val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds

    class Builder {
        /** Defaults to 12 hours, as in the real library. */
        var minimumFetchIntervalInSeconds: Long = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
            set(value) {
                require(value >= 0) { "Minimum interval between fetches has to be a non-negative number. $value is an invalid argument" }
                field = value
            }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(this)
    }

    internal companion object {
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12L * 60 * 60
    }
}
