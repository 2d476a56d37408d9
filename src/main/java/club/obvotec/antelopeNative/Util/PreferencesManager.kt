/*
 * Stores and reads app settings in two private SharedPreferences files. The file named by
 * preferences_devices holds per-booster passwords and names keyed by device address. The file
 * named by preferences_user holds the account, intensity values, workout history and the
 * instructions and onboarding flags. Each getter returns a default when its key is absent, and
 * each setter writes through an editor with apply(). Workout history is stored as JSON, and
 * reading it writes the migrated form back.
 */
package club.obvotec.antelopeNative.Util

import android.content.Context
import android.util.Log

import club.obvotec.antelopeNative.R
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopeNative.workout.workouthistory.UserWorkoutHistoryModel
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Date

/*************************************
 Name: Bluetooth Preferences Manager
 ************************************/
fun getPassword8ch(context: Context, deviceAddress:String): String = context.getSharedPreferences(context.getString(R.string.preferences_devices), Context.MODE_PRIVATE)
    .getString(context.getString(R.string.pref_key_password) + deviceAddress, "")!!

/**
 * This key puts the address before the name suffix, the reverse of the password key, so the two
 * keys differ for the same address; an empty string comes back when no name was stored.
 */
fun getDeviceName(context: Context, deviceAddress:String):String = context.getSharedPreferences(context.getString(R.string.preferences_devices), Context.MODE_PRIVATE)
    .getString(deviceAddress + context.getString(R.string.pref_key_deviceName), "")!!

/** The name set in setup, or the advertised name of a booster that has none. */
fun getShownDeviceName(context: Context, booster: DeviceCredentials): String =
    getDeviceName(context, booster.deviceAddress).ifEmpty { booster.deviceName }

/**
 * Writes under the same prefix-plus-address key that getPassword8ch reads, so each device keeps
 * its own password and saving again for an address overwrites it.
 */
fun save8chPassword(context: Context, deviceAddress: String, password : String){
    val editor = context.getSharedPreferences(
            context.getString(R.string.preferences_devices), Context.MODE_PRIVATE
    ).edit()
    editor.putString(context.getString(R.string.pref_key_password) + deviceAddress, password)
    editor.apply()
}

/*************************************
 Intensity Indicator Storage
 ************************************/
fun getIntensityIndicatorValue(context: Context, muscleGroup: Int) : Int =
        getUserAntelopeSharedPreferences(context).getInt(context.getString(R.string.pref_key_muscle_group) + muscleGroup, 0)

/*
 * Saves all intensity indicator values
 * @param connectedMuscleGroups contains the new values (and all muscleGroups that are connected)
 */
fun saveIntensityIndicators(context: Context, connectedMuscleGroups: MuscleGroupList) {
    // One editor batches every group and a single apply() writes them all; groups missing from the
    // list keep their earlier values, and groups never saved read back as 0.
    getUserAntelopeSharedPreferences(context).edit().apply {
        for (i in 0 until connectedMuscleGroups.size()) {
            // Only highestIntensity is kept, keyed by the muscle-group prefix plus the group's
            // type number, e.g. prefix + "3" for type 3.
            putInt(context.getString(R.string.pref_key_muscle_group) + connectedMuscleGroups[i].muscleGroupType, connectedMuscleGroups[i].highestIntensity)
        }
        apply()
    }
}

/*************************************
* Name: User Preference Manager
*************************************/
fun saveUserID(context: Context, emailId: String) {
    getUserAntelopeSharedPreferences(context).edit().apply {
        putString(context.getString(R.string.pref_key_user_id), emailId)
        apply()
    }
}

fun getUserID(context: Context): String {
    // Returns NO_ID_SET when no ID was saved, so callers tell the unset case by comparing with
    // that constant.
    val id = getUserAntelopeSharedPreferences(context).getString(context.getString(R.string.pref_key_user_id), NO_ID_SET)!!
    logPreferencesManager("User: $id")
    return id
}

fun getPassword(context: Context): String {
    // Only whether a password is set goes to the log, not its value.
    val password = getUserAntelopeSharedPreferences(context).getString(context.getString(R.string.pref_key_password_user), NO_PASSWORD_SET)!!
    if (password != NO_PASSWORD_SET){
        logPreferencesManager("Password is set")
    } else {
        logPreferencesManager("Password is not set")
    }
    return password
}

fun saveUserPassword(context: Context, password: String) {
    getUserAntelopeSharedPreferences(context).edit().apply {
        putString(context.getString(R.string.pref_key_password_user), password)
        apply()
    }
}

fun saveHealthDeclaration(context: Context, answer : Boolean) {
    getUserAntelopeSharedPreferences(context).edit().apply {
        putBoolean(context.getString(R.string.pref_key_health_declaration), answer)
        apply()
    }
}

fun getHealthDeclaration(context: Context)
        = getUserAntelopeSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_health_declaration), false)

fun saveRefreshToken(context: Context, token : String) {
    getUserAntelopeSharedPreferences(context).edit().apply {
        putString(context.getString(R.string.pref_key_refresh_token), token)
        apply()
    }
}

fun getRefreshToken(context: Context) : String
        = getUserAntelopeSharedPreferences(context).getString(context.getString(R.string.pref_key_refresh_token), "")!!

/*************************************
Name: User Data Storage
*************************************/
fun getUserWorkoutListHistory(context: Context): UserWorkoutHistoryModel {
    // Any exception from reading, migrating or saving lands in the catch, which returns a new
    // empty model without storing it.
    try {
        val workoutListString = getUserAntelopeSharedPreferences(context).getString(context.getString(R.string.pref_key_workout_list), "")!!
        val newJson = UserWorkoutHistoryModel.migrateVersionNullToVersion1(workoutListString)
        // Saving right after the read rewrites the stored JSON in migrated form, so every
        // successful read also persists the migration.
        saveUserWorkoutListHistory(context, newJson)
        logPreferencesManager("GET: Workout List: \n $workoutListString")
        return newJson
    } catch (e: Exception) { // new user - no user file detected
        logPreferencesManager("No user found. Created a new one.")
        return UserWorkoutHistoryModel()
    }
}

fun saveUserWorkoutListHistory(context: Context, workoutHistoryModel: UserWorkoutHistoryModel) {
    // Serialized with the Gson instance that has GsonUTCDateAdapter registered for Date fields;
    // the full JSON is logged at debug level.
    val json = getGsonInstance().toJson(workoutHistoryModel)
    logPreferencesManager("PUT: Workout List: \n $json")
    getUserAntelopeSharedPreferences(context).edit().apply {
        putString(context.getString(R.string.pref_key_workout_list), json)
        apply()
    }
}

/**************************************
 *         Instructions
 **************************************/
// Also sets the onboarding flag to the same value
fun saveShowInstructions(context: Context, show: Boolean) {
    // saveOnBoarding writes show_onboarding alone, so the two flags differ only if it is called
    // after this.
    getUserAntelopeSharedPreferences(context).edit().apply {
        putBoolean("show_instructions", show)
        putBoolean("show_onboarding", show)
        apply()
    }
}

/**
 * Defaults to true, so instructions show until false is saved; ViewTooltipHelper checks this
 * before building any tooltip.
 */
fun shouldShowInstructions(context: Context): Boolean =
    getUserAntelopeSharedPreferences(context).getBoolean("show_instructions", true)

/**************************************
 *         Onboarding
 **************************************/
fun saveOnBoarding(context: Context, show: Boolean) {
    getUserAntelopeSharedPreferences(context).edit().apply {
        putBoolean("show_onboarding", show)
        apply()
    }
}

fun shouldOnBoarding(context: Context): Boolean =
    getUserAntelopeSharedPreferences(context).getBoolean("show_onboarding", true)

/*********************************************
 * Gson
 ********************************************/
private fun getGsonInstance(): Gson = GsonBuilder().registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
        .create() //adapt for adapting to UTC Api Date


/**
 * Every user-level setting shares this one file, looked up again on each call.
 */
private fun getUserAntelopeSharedPreferences(context: Context) =
        context.getSharedPreferences(context.getString(R.string.preferences_user), Context.MODE_PRIVATE)

private const val TAG = "PreferenceManager"
private fun logPreferencesManager(string: String) {
    Log.d(TAG, string)
}

/**
 * Defaults returned when nothing is stored; a saved password equal to NO_PASSWORD_SET would also
 * read as not set in getPassword.
 */
const val NO_PASSWORD_SET = "No password set"
const val NO_ID_SET = "no_id_set"
