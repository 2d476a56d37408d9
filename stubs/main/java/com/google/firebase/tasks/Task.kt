// Small stand-in for the Play services Task (com.google.android.gms.tasks.Task) that Firebase
// returns. The app never names the type, it only calls addOnCompleteListener, isSuccessful and
// result on it, so it lives here with the Firebase stand-in. Tasks here never fail.
package com.google.firebase.tasks

import android.os.Handler
import android.os.Looper

/** Called on the main thread once the task is complete. */
fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

/**
 * The result of an asynchronous operation. Like the real Task, listeners always run on the main
 * thread and never inside addOnCompleteListener: added before completion they run when the task
 * completes, added after it they are posted to the main looper.
 */
class Task<TResult> internal constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<OnCompleteListener<TResult>>()
    private var complete = false
    private var value: TResult? = null

    val isComplete: Boolean
        get() = complete

    val isSuccessful: Boolean
        get() = complete

    /** The result; like the real Task this throws IllegalStateException before completion. */
    val result: TResult?
        get() {
            check(complete) { "Task is not yet complete" }
            return value
        }

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        if (complete) {
            mainHandler.post { listener.onComplete(this) }
        } else {
            listeners.add(listener)
        }
        return this
    }

    /** Completes the task and runs the waiting listeners; call on the main thread. */
    internal fun complete(result: TResult?) {
        check(!complete) { "Task is already complete" }
        value = result
        complete = true
        val waiting = listeners.toList()
        listeners.clear()
        // Waiting listeners run inline here, inside complete, while the real Task posts each one
        // to the main looper.
        waiting.forEach { it.onComplete(this) }
    }

    internal companion object {
        fun <T> completed(result: T?): Task<T> = Task<T>().also { it.complete(result) }
    }
}
