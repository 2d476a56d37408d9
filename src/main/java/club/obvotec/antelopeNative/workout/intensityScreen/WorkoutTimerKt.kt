@file:JvmName("WorkoutTimerKt")

package club.obvotec.antelopeNative.workout.intensityScreen

/**
 * Formats whole minutes as mm:00, e.g. 7 gives 07:00; values of 100 or more are not truncated.
 */
fun createDisplayTime(time: Int): String {
    var minuteDisplay = time
    var display = ""
    display = if (minuteDisplay < 10) {
        "0$minuteDisplay:00"
    } else {
        "$minuteDisplay:00"
    }
    return display
}
