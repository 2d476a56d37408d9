/*
 * A screen that lists the user's saved workouts, with an up button that closes it. onCreate loads
 * the history with getUserWorkoutListHistory and wraps its workout list in a new
 * WorkoutHistoryModel. configRecyclerView maps each workout to display strings and installs a
 * HomeAdapter. onCreate then shows either the list or an empty placeholder. The adapter is set
 * even when the list is empty, and only visibility decides what the user sees.
 */
package club.obvotec.antelopeNative.home

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getUserWorkoutListHistory
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutHistoryModel
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel

import java.text.SimpleDateFormat
import java.util.Locale

class ListWorkoutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_workout_activity)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Workout List"

        val userWorkoutListHistory = getUserWorkoutListHistory(this)
        // Only listWorkout is carried over from the loaded history into the new model.
        val workoutHistoryModel =
            WorkoutHistoryModel(listWorkout = userWorkoutListHistory.workoutHistoryModel.listWorkout)
        configRecyclerView(workoutHistoryModel)

        if (workoutHistoryModel.listWorkout.isEmpty()) {
            findViewById<LinearLayout>(R.id.empty_view_list_workout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_exercise).visibility = View.GONE

        } else {
            findViewById<LinearLayout>(R.id.empty_view_list_workout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_exercise).visibility = View.VISIBLE
        }
    }

    private fun configRecyclerView(workoutHistoryModel: WorkoutHistoryModel) {

        // The default LinearLayoutManager is vertical, and the divider takes its orientation from
        // it so lines fall between rows.
        val linearLayout = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_exercise).layoutManager = linearLayout
        val dividerItemDecoration = DividerItemDecoration(findViewById<RecyclerView>(R.id.rv_exercise).context, linearLayout.orientation)
        // The !! throws if the divider drawable cannot be loaded, which crashes onCreate.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_home)!!)
        findViewById<RecyclerView>(R.id.rv_exercise).addItemDecoration(dividerItemDecoration)

        val list = workoutHistoryModel.listWorkout.map {
            // The when is exhaustive over the three TYPE values, so a new type needs a string here
            // before this compiles.
            val typeName = when (it.type) {
                WorkoutModel.TYPE.ENDURANCE -> getString(R.string.endurance)
                WorkoutModel.TYPE.STRENGTH -> getString(R.string.strength)
                WorkoutModel.TYPE.MASSAGE -> getString(R.string.massage)
            }

            // The German locale gives German day and month names whatever the device language is;
            // a new formatter is built for each workout.
            val formatter = SimpleDateFormat("EEE, dd MMMM yyyy", Locale.GERMAN)
            // The values are formatted here, so a duration of 45 shows as "45 Min." and an
            // intensity of 80 shows as "80%".
            ExerciseAdapterModel(
                typeName,
                "${it.duration} Min.",
                "${it.highestIntensity}%",
                formatter.format(it.date)
            )
        }
        findViewById<RecyclerView>(R.id.rv_exercise).adapter = HomeAdapter(list)
    }

    /**
     * android.R.id.home is the toolbar up arrow enabled in onCreate; returning true marks the
     * click as handled after the activity finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.getItemId()) {
        android.R.id.home -> {
            this.finish()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
}
