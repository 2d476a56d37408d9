/*
 * One list row's four texts, already formatted for display by the caller.
 */
package club.obvotec.antelopeNative.home

data class ExerciseAdapterModel(
    val exerciseName: String,
    val duration: String,
    val highestIntensity: String,
    val date: String
)
