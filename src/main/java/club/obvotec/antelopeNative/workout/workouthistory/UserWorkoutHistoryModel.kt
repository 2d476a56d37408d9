/*
 * Reads a user's saved workout history from JSON and returns it as a version 1
 * UserWorkoutHistoryModel. If the stored history already says version 1, Gson reads the whole
 * string, using a UTC date adapter. Otherwise each entry of listWorkout is rebuilt from its old
 * string fields. In that rebuild path a missing field or a value that cannot be read throws, so no
 * partial result comes back.
 */
package club.obvotec.antelopeNative.workout.workouthistory

import club.obvotec.antelopeNative.Util.GsonUTCDateAdapter
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

data class UserWorkoutHistoryModel(
    val name: String = "User",
    val surname: String = "Surname",
    val dateBirth: String = "01/01/1970",
    val workoutHistoryModel: WorkoutHistoryModel = WorkoutHistoryModel(),
) {
    companion object {
        fun migrateVersionNullToVersion1(oldJsonString: String): UserWorkoutHistoryModel {
            val germanFormat = SimpleDateFormat("EEE, dd MMMM yyyy", Locale.GERMAN)
            val oldJsonObject = JSONObject(oldJsonString)

            val workoutHistoryJson = oldJsonObject.getJSONObject("workoutHistoryModel")
            // Only an exact version of 1 skips the rebuild; a missing version or any other number
            // goes through the manual conversion.
            if (workoutHistoryJson.has("version") && workoutHistoryJson.getInt("version") == 1) {
                val gson = GsonBuilder()
                    .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
                    .create()
                return gson.fromJson(oldJsonString, UserWorkoutHistoryModel::class.java)
            }
            val jsonArray = workoutHistoryJson.getJSONArray("listWorkout")
            val listWorkoutMigrated = mutableListOf<WorkoutModel>()

            for (i in 0 until jsonArray.length()) {
                val jsonWorkout = jsonArray.getJSONObject(i)

                // Matching ignores case, so "Strength" and "STRENGTH" both map to STRENGTH; any
                // other value aborts the whole migration.
                val type = when (jsonWorkout.getString("type").lowercase()) {
                    "endurance" -> WorkoutModel.TYPE.ENDURANCE
                    "strength" -> WorkoutModel.TYPE.STRENGTH
                    "massage" -> WorkoutModel.TYPE.MASSAGE
                    else -> throw IllegalArgumentException("Not accepted")
                }

                val oldDateStr = jsonWorkout.getString("date")
                // The stored date must match the German day-name, day, month-name, year pattern; a
                // null result falls back to the current time.
                val date = germanFormat.parse(oldDateStr) ?: Date()

                val oldDurationStr = jsonWorkout.getString("duration")
                // The last five characters are cut off before parsing, so a 7-character value
                // keeps its first 2; fewer than five characters makes substring throw.
                val durationInt =
                    oldDurationStr.substring(0, oldDurationStr.length - 5).toInt()

                val oldHighestIntensityStr = jsonWorkout.getString("highestIntensity")
                // Only the final character is dropped, so a 3-character value keeps its first 2
                // digits.
                val highestIntensityInt =
                    oldHighestIntensityStr.substring(0, oldHighestIntensityStr.length - 1).toInt()

                val newWorkout = WorkoutModel(
                    type = type,
                    date = date,
                    duration = durationInt,
                    highestIntensity = highestIntensityInt
                )
                listWorkoutMigrated.add(newWorkout)
            }
            val newWorkoutHistory = WorkoutHistoryModel(
                version = 1,
                listWorkout = listWorkoutMigrated
            )
            // Name fields are copied from the top level unchanged; getString throws if any is
            // absent, so the constructor defaults are never used here.
            return UserWorkoutHistoryModel(
                name = oldJsonObject.getString("name"),
                surname = oldJsonObject.getString("surname"),
                dateBirth = oldJsonObject.getString("dateBirth"),
                workoutHistoryModel = newWorkoutHistory
            )
        }
    }
}
