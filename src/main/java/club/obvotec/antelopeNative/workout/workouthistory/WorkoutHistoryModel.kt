/*
 * Holds a version tag and a mutable list of workouts. addWorkoutModel appends entries in place,
 * stamped with the current time.
 */
package club.obvotec.antelopeNative.workout.workouthistory

import java.util.Calendar

/**
 * Model holding the recorded workouts.
 */
data class WorkoutHistoryModel(

    val version: Int? = 1,
    val listWorkout: MutableList<WorkoutModel> = mutableListOf()
) {
    fun addWorkoutModel(typeProgram: Int, duration: Int, highestIntensity: Int) {
        // Program ids match identifierApp 0 to 2; an unknown id such as 7 is stored as ENDURANCE.
        val type = WorkoutModel.TYPE.values().firstOrNull { it.identifierApp == typeProgram }
            ?: WorkoutModel.TYPE.ENDURANCE
        listWorkout.add(
            WorkoutModel(
                type = type,
                date = Calendar.getInstance().time,
                duration = duration,
                highestIntensity = highestIntensity
            )
        )
    }
}
