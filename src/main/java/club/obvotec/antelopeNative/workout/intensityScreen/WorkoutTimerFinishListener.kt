/*
 * Callback through which WorkoutTimer reports that its countdown has finished.
 */
package club.obvotec.antelopeNative.workout.intensityScreen

interface WorkoutTimerFinishListener {
    fun onTimerFinished()
}
