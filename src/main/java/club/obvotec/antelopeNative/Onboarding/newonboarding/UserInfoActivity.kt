/*
 * Collects the user's name, surname and birth date before the app moves on. onCreate fills the
 * fields from the stored history model. Tapping the birth date field opens a date picker that
 * writes the dd/MM/yyyy form. The continue button checks all three fields, writes them into a copy
 * of the stored model and starts the next screen.
 */
package club.obvotec.antelopeNative.Onboarding.newonboarding

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getStartMainActivityIntent
import club.obvotec.antelopeNative.Util.getUserWorkoutListHistory
import club.obvotec.antelopeNative.Util.saveUserWorkoutListHistory
import club.obvotec.antelopeNative.workout.workouthistory.UserWorkoutHistoryModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shown after login: takes the user's name, surname and birth date, stores them in the user's
 * history model and goes on to onboarding or home.
 */
class UserInfoActivity : AppCompatActivity() {

    private lateinit var etName: EditText
    private lateinit var etSurname: EditText
    private lateinit var etBirthDate: EditText

    // Same form as the model's default birth date.
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        title = getString(R.string.title_user_info)

        etName = findViewById(R.id.et_user_name)
        etSurname = findViewById(R.id.et_user_surname)
        etBirthDate = findViewById(R.id.et_user_birth_date)

        // Values stored earlier are offered again; the model's placeholders are not.
        val stored = getUserWorkoutListHistory(this)
        val defaults = UserWorkoutHistoryModel()
        if (stored.name != defaults.name) etName.setText(stored.name)
        if (stored.surname != defaults.surname) etSurname.setText(stored.surname)
        if (stored.dateBirth != defaults.dateBirth) etBirthDate.setText(stored.dateBirth)

        etBirthDate.setOnClickListener { pickBirthDate() }
        findViewById<Button>(R.id.bt_user_info_continue).setOnClickListener { saveAndContinue() }
    }

    /**
     * Opens the picker at the date already typed. When that text does not parse, as with an empty
     * field, the picker starts at the model's default birth date.
     */
    private fun pickBirthDate() {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = dateFormat.parse(etBirthDate.text.toString())!!
        } catch (e: Exception) {
            calendar.time = dateFormat.parse(UserWorkoutHistoryModel().dateBirth)!!
        }
        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance()
                // DatePickerDialog and Calendar both count months from 0, so picking 5 March 1990
                // passes month 2 and the field shows 05/03/1990.
                picked.set(year, month, dayOfMonth)
                etBirthDate.setText(dateFormat.format(picked.time))
                // Clears the empty-field error that saveAndContinue may have set.
                etBirthDate.error = null
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Every empty field gets its error, not only the first. Name and surname are trimmed, so text
     * of spaces only counts as empty; the birth date comes from the picker or the stored value.
     */
    private fun saveAndContinue() {
        val name = etName.text.toString().trim()
        val surname = etSurname.text.toString().trim()
        val birthDate = etBirthDate.text.toString()
        var complete = true
        for ((field, value) in listOf(etName to name, etSurname to surname, etBirthDate to birthDate)) {
            if (value.isEmpty()) {
                field.error = getString(R.string.error_user_info_field_empty)
                complete = false
            }
        }
        if (!complete) {
            return
        }
        val model = getUserWorkoutListHistory(this)
        // copy keeps the rest of the stored model, such as its workout history, and replaces only
        // these three fields.
        saveUserWorkoutListHistory(this, model.copy(name = name, surname = surname, dateBirth = birthDate))
        startActivity(getStartMainActivityIntent(this))
        finish()
    }
}
