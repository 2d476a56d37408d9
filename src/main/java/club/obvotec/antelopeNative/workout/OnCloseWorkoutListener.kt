/*
 * Declares one callback with no arguments, onCloseWorkout, for implementers to receive.
 */
package club.obvotec.antelopeNative.workout

interface OnCloseWorkoutListener {
    fun onCloseWorkout()
}
