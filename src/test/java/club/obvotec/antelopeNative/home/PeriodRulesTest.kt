/*
 * Checks how the Home statistics split workouts into periods and compare them.
 * WorkoutListTimeSpanGenerator groups a WorkoutHistoryModel by TimeSpan, ComparisonTimeGenerator
 * sums the current and the previous period, and TimeSpanWithHoursComparison turns the change into
 * a coloured string. The helpers build day-boundary dates counted from today, wrap them in
 * ENDURANCE workouts and reduce each grouping to durations, so every expectation is a plain map of
 * numbers. Durations are powers of two, so any sum shows exactly which workouts were counted.
 */
package club.obvotec.antelopeNative.home

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport.context
import club.obvotec.antelopeNative.Util.ComparisonTimeGenerator
import club.obvotec.antelopeNative.Util.TimeSpan
import club.obvotec.antelopeNative.Util.TimeSpanWithHoursComparison
import club.obvotec.antelopeNative.Util.WorkoutListTimeSpanGenerator
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutHistoryModel
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

/** The period rules behind the Home statistics: which workout falls in which period, and the comparison text. */
@RunWith(RobolectricTestRunner::class)
class PeriodRulesTest {

    /**
     * The week table puts workouts on both sides of each boundary. Workouts 14 days ago and a year
     * ago fall outside, days 13 to 7 ago form period 0, and 6 days ago through today form period
     * 1.
     */
    @Test
    fun weekMonthAndYearEdges() {
        val now = Calendar.getInstance()
        // Each table is oldest first, as the app appends workouts; durations tell the workouts apart.
        val week = model(
            start { add(YEAR, -1) } to 32, end { add(DAY_OF_YEAR, -14) } to 1, start { add(DAY_OF_YEAR, -13) } to 2,
            end { add(DAY_OF_YEAR, -7) } to 4, start { add(DAY_OF_YEAR, -6) } to 8, start {} to 16)
        // The helper runs the change before fixing the time. In May, add(MONTH, -1);
        // set(DAY_OF_MONTH, 1); add(DAY_OF_YEAR, -1) gives 31 March at 23:59:59, the last second
        // before last month.
        val month = model(
            end { add(MONTH, -1); set(DAY_OF_MONTH, 1); add(DAY_OF_YEAR, -1) } to 1, start { add(MONTH, -1); set(DAY_OF_MONTH, 1) } to 2,
            end { set(DAY_OF_MONTH, 1); add(DAY_OF_YEAR, -1) } to 4, start { set(DAY_OF_MONTH, 1) } to 8, now.time to 16)
        val year = model(
            end { add(YEAR, -1); set(DAY_OF_YEAR, 1); add(DAY_OF_YEAR, -1) } to 1, start { add(YEAR, -1); set(DAY_OF_YEAR, 1) } to 2,
            end { set(DAY_OF_YEAR, 1); add(DAY_OF_YEAR, -1) } to 4, start { set(DAY_OF_YEAR, 1) } to 8, now.time to 16)
        // Months are those of the current year: in January last December is no previous month.
        val january = now.get(MONTH) == Calendar.JANUARY
        val m = now.get(MONTH)
        val y = now.get(YEAR)

        assertEquals(mapOf(0 to listOf(2, 4), 1 to listOf(8, 16)), durations(week, TimeSpan.LAST7DAYS))
        // Month keys are zero-based Calendar month numbers. In January the previous month is key
        // -1 with an empty list, and last December's workouts count nowhere.
        assertEquals(if (january) mapOf(-1 to emptyList(), m to listOf(8, 16)) else mapOf(m - 1 to listOf(2, 4), m to listOf(8, 16)), durations(month, TimeSpan.MONTH))
        // This month's workouts stored before last month's: both months stay.
        val thisMonthFirst = model(now.time to 16, start { add(MONTH, -1); set(DAY_OF_MONTH, 1) } to 2)
        assertEquals(if (january) mapOf(-1 to emptyList(), m to listOf(16)) else mapOf(m - 1 to listOf(2), m to listOf(16)), durations(thisMonthFirst, TimeSpan.MONTH))
        assertEquals(mapOf(y - 1 to listOf(2, 4), y to listOf(8, 16)), durations(year, TimeSpan.YEAR))

        // Worked sums: this week is 8 + 16 = 24 and the week before is 2 + 4 = 6; the workouts
        // worth 1 and 32 lie outside both.
        assertEquals(TimeSpanWithHoursComparison(TimeSpan.LAST7DAYS, 24, 6), ComparisonTimeGenerator(week).last7D)
        // In January the previous total is 0, because key -1 holds no workouts.
        assertEquals(TimeSpanWithHoursComparison(TimeSpan.MONTH, 24, if (january) 0 else 6), ComparisonTimeGenerator(month).monthPeriod)
        assertEquals(TimeSpanWithHoursComparison(TimeSpan.YEAR, 24, 6), ComparisonTimeGenerator(year).yearPeriod)
        // Only the earlier period has workouts: nothing for this period, not last period's total as if it were this one's.
        assertEquals(null, ComparisonTimeGenerator(model(year.listWorkout[2].date to 4)).yearPeriod)
        assertEquals(null, ComparisonTimeGenerator(model(month.listWorkout[2].date to 4)).monthPeriod)
    }

    @Test
    fun comparisonTextAgainstPreviousPeriod() {
        val green = ContextCompat.getColor(context, R.color.green)
        val white = ContextCompat.getColor(context, android.R.color.white)
        // The cases trace the rule: 45 against 30 is +50% in green, 20 against 30 is -33% in
        // white, equal totals give +0% in green, and a previous total of 0 or null gives only "-"
        // with no colour.
        listOf(
            TimeSpanWithHoursComparison(TimeSpan.MONTH, 45, 30) to ("+50% vs last Month" to green),
            TimeSpanWithHoursComparison(TimeSpan.LAST7DAYS, 20, 30) to ("-33% vs last 7 days" to white),
            TimeSpanWithHoursComparison(TimeSpan.YEAR, 30, 30) to ("+0% vs last Year" to green),
            TimeSpanWithHoursComparison(TimeSpan.YEAR, 0, 3) to ("-100% vs last Year" to white),
            TimeSpanWithHoursComparison(TimeSpan.MONTH, 30, 0) to ("-" to null),
            TimeSpanWithHoursComparison(TimeSpan.MONTH, 30, null) to ("-" to null),
        ).forEach { (period, expected) ->
            val text = period.generateComparisonString(context)
            // singleOrNull yields null when the text carries no ForegroundColorSpan, which is what
            // the "-" cases expect.
            val color = text.getSpans(0, text.length, ForegroundColorSpan::class.java).singleOrNull()?.foregroundColor
            assertEquals(period.toString(), expected, text.toString() to color)
        }
        // Under an hour the time prints in minutes; from 60 on only whole hours are shown, so 125
        // minutes reads "2h".
        assertEquals(listOf("59m", "1h", "2h"), listOf(59, 60, 125).map { it.timeInMinutesOrHours() })
    }

    /** The first and the last second of the day that change moves to from today. */
    private fun start(change: Calendar.() -> Unit) = Calendar.getInstance().apply {
        change(); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
    }.time

    private fun end(change: Calendar.() -> Unit) = Calendar.getInstance().apply {
        change(); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59)
    }.time

    /**
     * Pairs become ENDURANCE workouts in the given order, each with the fourth argument fixed at
     * 50, so only date and duration vary between tables.
     */
    private fun model(vararg workouts: Pair<java.util.Date, Int>) =
        WorkoutHistoryModel(listWorkout = workouts.map { (date, minutes) -> WorkoutModel(WorkoutModel.TYPE.ENDURANCE, date, minutes, 50) }.toMutableList())

    /**
     * The !! fails the test when the generator returns no map; each period keeps its workouts in
     * order, so list order is checked as well.
     */
    private fun durations(model: WorkoutHistoryModel, span: TimeSpan) =
        WorkoutListTimeSpanGenerator().generateTimeSpan(model, span)!!.mapValues { (_, list) -> list.map { it.duration } }
}
