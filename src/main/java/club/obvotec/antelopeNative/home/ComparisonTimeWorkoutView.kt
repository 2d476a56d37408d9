/*
 * Shows a card with the total time and a comparison text for one chosen period of the workout
 * history. The view inflates its layout at construction, and the caller must then call setupView
 * to fill both texts. setupView builds a ComparisonTimeGenerator from the history, picks that
 * generator's property for the TimeSpan and writes its values, or "-" in both fields when that
 * property is null. The file also holds the Int formatter that setupView uses for the total.
 */
package club.obvotec.antelopeNative.home

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.ComparisonTimeGenerator
import club.obvotec.antelopeNative.Util.TimeSpan
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutHistoryModel

class ComparisonTimeWorkoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.comparison_time_workout_view, this)
        // Turns off the extra content padding that CardView adds to keep content clear of its
        // rounded corners.
        this.preventCornerOverlap = false
    }

    fun setupView(workoutListModel: WorkoutHistoryModel, timeSpan: TimeSpan) {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val comparisonTimeGenerator = ComparisonTimeGenerator(workoutListModel)
        // The when has no else branch, so adding a TimeSpan value stops this compiling until a
        // branch is added here.
        val model = when (timeSpan) {
            TimeSpan.YEAR -> comparisonTimeGenerator.yearPeriod
            TimeSpan.MONTH -> comparisonTimeGenerator.monthPeriod
            TimeSpan.LAST7DAYS -> comparisonTimeGenerator.last7D
        }

        if (model != null) {
            findViewById<TextView>(R.id.tv_total_time_period).text =
                model.amountHours.timeInMinutesOrHours()
            findViewById<TextView>(R.id.tv_comparison_text_period).text =
                model.generateComparisonString(context)
        } else {
            findViewById<TextView>(R.id.tv_total_time_period).text = "-"
            findViewById<TextView>(R.id.tv_comparison_text_period).text = "-"
        }
    }
}

/**
 * Treats the Int as minutes and truncates to whole hours from 60 up. For example, 45 gives "45m",
 * 60 gives "1h" and 125 gives "2h". Negative values always take the minutes branch.
 */
fun Int.timeInMinutesOrHours(): String {
    return if(this >= 60) {
        "${this / 60}h"
    } else {
        "${this}m"
    }
}
