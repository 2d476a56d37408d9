// Small stand-in for Firebase Remote Config (not served in the registries this build reaches).
// There is no server: a key has a value only if a test put it there, through setDefaultsAsync or
// through the stand-in-only publishForTest (the "server" side that fetchAndActivate reads).
package com.google.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.firebase.tasks.Task

/**
 * One shared instance, as in the real library. Values are looked up in the activated (fetched)
 * values first, then in the defaults; a key in neither gives the static default value.
 *
 * fetchAndActivate works asynchronously, like the real call: the fetch and activation run in a
 * message posted to the main looper, so values read right after the call are still the old ones.
 * A fetch within minimumFetchIntervalInSeconds of the last one reuses the last fetched values.
 */
class FirebaseRemoteConfig private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private val defaults = mutableMapOf<String, String>()
    private var active = mapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private var fetchedActivated = false
    private var lastFetchMillis: Long? = null

    /**
     * Unlike the real call, the settings apply at once and the task returned is already complete.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Task.completed(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        this.defaults.putAll(toStrings(defaults))
        return Task.completed(null)
    }

    /** The task's result is true if fetched values were activated, false if they already were. */
    fun fetchAndActivate(): Task<Boolean> {
        val task = Task<Boolean>()
        mainHandler.post {
            fetch()
            task.complete(activate())
        }
        return task
    }

    fun getValue(key: String): FirebaseRemoteConfigValue =
        FirebaseRemoteConfigValue(active[key] ?: defaults[key])

    private fun fetch() {
        val now = SystemClock.elapsedRealtime()
        val last = lastFetchMillis
        val cacheAge = if (last == null) null else now - last
        if (cacheAge != null && cacheAge >= 0 && cacheAge < settings.minimumFetchIntervalInSeconds * 1000) {
            return
        }
        fetched = published.toMap()
        fetchedActivated = false
        lastFetchMillis = now
    }

    private fun activate(): Boolean {
        val values = fetched
        if (values == null || fetchedActivated) return false
        active = values
        fetchedActivated = true
        return true
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** Values the stand-in's "server" serves to the next fetch (stand-in only). */
        private var published = mapOf<String, String>()

        /**
         * Unlike the real getInstance, this needs no initialised FirebaseApp and never throws for
         * a missing one.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig().also { instance = it }

        /**
         * Stand-in only: publishes values on the "server"; a later fetchAndActivate that is not
         * throttled by the minimum fetch interval activates them.
         */
        @JvmStatic
        fun publishForTest(values: Map<String, Any>) {
            published = toStrings(values)
        }

        /** Stand-in only: forgets the instance, its defaults, fetches and published values. */
        @JvmStatic
        fun resetForTest() {
            instance = null
            published = emptyMap()
        }

        private fun toStrings(values: Map<String, Any>): Map<String, String> =
            values.mapValues { (_, value) ->
                if (value is ByteArray) String(value) else value.toString()
            }
    }
}
