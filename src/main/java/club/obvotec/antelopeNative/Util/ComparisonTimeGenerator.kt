/*
 * Compares total workout duration for the current period against the previous one, for three
 * spans: month, year and last seven days. Each span asks WorkoutListTimeSpanGenerator to group the
 * history by a key, then sums each group's durations into (key, total) pairs. The larger key is
 * treated as the newer period. Each property is computed lazily on first access and then cached,
 * so the Calendar check reflects the time of that first access.
 */
package club.obvotec.antelopeNative.Util

import club.obvotec.antelopeNative.workout.workouthistory.WorkoutHistoryModel

import java.util.Calendar

internal class ComparisonTimeGenerator(private val workoutListModel: WorkoutHistoryModel) {

    /**
     * One shared generator serves all three lazy properties.
     */
    private val workoutListTimeSpanGenerator=WorkoutListTimeSpanGenerator();
    val monthPeriod : TimeSpanWithHoursComparison? by lazy{
        // This sums each group with fold starting at 0, so an empty group gives 0. For example,
        // durations 30 and 45 give a total of 75.
        val compararison: List<Pair<Int, Int>>? =
            workoutListTimeSpanGenerator.generateTimeSpan(workoutListModel, TimeSpan.MONTH)
                ?.map { Pair(it.key, it.value.fold(0) { sum, item -> sum + item.duration }) }
        // A single group of the current month means there is nothing to compare against, so the
        // previous value stays null. A single group of the previous month, null input or more than
        // two groups give null.
        if (compararison?.size == 1 && compararison[0].first == Calendar.getInstance().get(Calendar.MONTH)) {
            TimeSpanWithHoursComparison(TimeSpan.MONTH, compararison[0].second, null)
        } else if (compararison?.size == 2) {
            // The group with the larger key goes in the second argument and the other in the
            // third. For keys 5 and 4 with totals 90 and 60, the result is (MONTH, 90, 60).
            if (compararison[0].first > compararison[1].first) {
                TimeSpanWithHoursComparison(
                    TimeSpan.MONTH,
                    compararison[0].second,
                    compararison[1].second
                )
            } else {
                TimeSpanWithHoursComparison(
                    TimeSpan.MONTH,
                    compararison[1].second,
                    compararison[0].second
                )
            }
        } else {
            null
        }
    }

    val yearPeriod : TimeSpanWithHoursComparison? by lazy {
        val compararison: List<Pair<Int, Int>>? =
            workoutListTimeSpanGenerator.generateTimeSpan(workoutListModel, TimeSpan.YEAR)
                ?.map { Pair(it.key, it.value.fold(0) { sum, item -> sum + item.duration }) }
        // This follows the same rules as monthPeriod, but a single group counts only when its key
        // equals the current calendar year.
        if (compararison?.size == 1 && compararison[0].first == Calendar.getInstance().get(Calendar.YEAR)) {
            TimeSpanWithHoursComparison(TimeSpan.YEAR, compararison[0].second, null)
        } else if (compararison?.size == 2) {
            if (compararison[0].first > compararison[1].first) {
                TimeSpanWithHoursComparison(TimeSpan.YEAR, compararison[0].second, compararison[1].second)
            } else {
                TimeSpanWithHoursComparison(TimeSpan.YEAR, compararison[1].second, compararison[0].second)
            }
        } else {
            null
        }
    }

    /**
     * This differs from monthPeriod and yearPeriod in that a single group is accepted whatever its
     * key.
     */
    val last7D : TimeSpanWithHoursComparison? by lazy {
        Calendar.getInstance().add(Calendar.DAY_OF_YEAR, -7)
        val compararison: List<Pair<Int, Int>>? =
            workoutListTimeSpanGenerator.generateTimeSpan(workoutListModel,  TimeSpan.LAST7DAYS)
                ?.map { Pair(it.key, it.value.fold(0) { sum, item -> sum + item.duration }) }
        // With one group, its total is the only value and the comparison value is null. A null
        // result or more than two groups give null.
        if (compararison?.size == 1) {
            TimeSpanWithHoursComparison(TimeSpan.LAST7DAYS, compararison[0].second, null)
        } else if (compararison?.size == 2) {
            if (compararison[0].first > compararison[1].first) {
                TimeSpanWithHoursComparison(
                    TimeSpan.LAST7DAYS,
                    compararison[0].second,
                    compararison[1].second
                )
            } else {
                TimeSpanWithHoursComparison(
                    TimeSpan.LAST7DAYS,
                    compararison[1].second,
                    compararison[0].second
                )
            }
        } else {
            null
        }
    }
}
