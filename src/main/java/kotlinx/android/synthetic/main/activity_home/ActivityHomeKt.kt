// Replaces the removed Kotlin Android Extensions synthetic accessors for layout activity_home.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.TextView
import androidx.cardview.widget.CardView
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.RoundedBarChart
import club.obvotec.antelopeNative.home.ComparisonTimeWorkoutView
import club.obvotec.antelopeNative.home.CustomBoxTextHomeView
import club.obvotec.antelopeNative.home.TimeCardWorkoutView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

/**
 * Each accessor calls findViewById on every read and caches nothing, so keep the result in a local
 * to save repeated tree walks. Because the declared type is non-null, a read before
 * setContentView, or on a layout without the id, throws instead of giving null.
 */
val Activity.tv_hi_user: TextView get() = findViewById(R.id.tv_hi_user)
val Activity.selector_timespan_home: TabLayout get() = findViewById(R.id.selector_timespan_home)
val Activity.card_chart_number_trainings: CardView get() = findViewById(R.id.card_chart_number_trainings)
val Activity.tv_number_trainings: TextView get() = findViewById(R.id.tv_number_trainings)
/**
 * The declared type is also a cast of the found view, so this id must really be a RoundedBarChart
 * in the layout, or the read throws.
 */
val Activity.chart_number_training: RoundedBarChart get() = findViewById(R.id.chart_number_training)
val Activity.card_chart_duration_exercise_comparison: ComparisonTimeWorkoutView
    get() = findViewById(R.id.card_chart_duration_exercise_comparison)
val Activity.card_chart_avg_intensity: TimeCardWorkoutView get() = findViewById(R.id.card_chart_avg_intensity)
val Activity.card_chart_saved1_exercise: TimeCardWorkoutView get() = findViewById(R.id.card_chart_saved1_exercise)
val Activity.card_last_exercise: TimeCardWorkoutView get() = findViewById(R.id.card_last_exercise)
val Activity.custom_text_workout_list: CustomBoxTextHomeView get() = findViewById(R.id.custom_text_workout_list)
/**
 * navigation is also declared for activity_main under the same name; the import decides which one
 * a caller uses.
 */
val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)
