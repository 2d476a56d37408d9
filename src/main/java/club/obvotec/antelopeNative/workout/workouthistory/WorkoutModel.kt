package club.obvotec.antelopeNative.workout.workouthistory

import java.util.Date

/**
 * Immutable model of a single recorded workout.
 */

data class WorkoutModel(

    val type: TYPE,
    val date: Date,
    val duration: Int,
    val highestIntensity: Int
) {
    /**
     * identifierApp is the integer addWorkoutModel matches to pick a type.
     */
    enum class TYPE(val identifierApp: Int) {
        ENDURANCE(0),
        STRENGTH(1),
        MASSAGE(2)
    }
}
