/*
 * A bottom-navigation screen with three start buttons. Each button pairs a fixed program code with
 * the selected position of its matching spinner and launches WorkoutsActivity through newIntent.
 * The second value is a list index, not a duration amount, so its meaning rests on how
 * WorkoutsActivity maps positions. onResume re-checks the ems navigation item so the bar marks
 * this screen again after the user returns.
 */
package club.obvotec.antelopeNative.workout

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Spinner

import androidx.appcompat.widget.Toolbar

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.baseactivitys.BaseBottomNavigationActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

class WorkoutChooserActivity : BaseBottomNavigationActivity() {

    private val TAG = "WorkoutChooserActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_chooser)

        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_workout_chooser_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // Workout programs: 0 = endurance, 1 = strength, 2 = massage
        findViewById<Button>(R.id.start_endurance_workout).setOnClickListener {
            Log.d(TAG, "Endurance selected")

            // selectedItemPosition is the index in the spinner's list: the first entry gives 0,
            // and no selection gives -1, which is passed on unchanged.
            openRunningWorkout(0, findViewById<Spinner>(R.id.endurance_workout_time).selectedItemPosition)
        }

        findViewById<Button>(R.id.start_strength_workout).setOnClickListener {
            Log.d(TAG, "Strength selected")

            openRunningWorkout(1, findViewById<Spinner>(R.id.strength_workout_time).selectedItemPosition)
        }

        findViewById<Button>(R.id.start_massage_workout).setOnClickListener {
            Log.d(TAG, "Massage selected")

            openRunningWorkout(2, findViewById<Spinner>(R.id.massage_workout_tme).selectedItemPosition)
        }

    }

    override fun onResume() {
        super.onResume()
        findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_ems).isChecked = true
    }

    /**
     * workoutProgram takes the 0/1/2 codes above, and both values reach WorkoutsActivity.newIntent
     * as given.
     */
    private fun openRunningWorkout(workoutProgram: Int, durationTime: Int) {
        startActivity(WorkoutsActivity.newIntent(this, workoutProgram, durationTime))
    }
}
