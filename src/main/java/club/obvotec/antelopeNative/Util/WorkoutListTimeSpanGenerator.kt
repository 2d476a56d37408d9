/*
 * Buckets a WorkoutHistoryModel's workouts by time relative to the current Calendar date. YEAR
 * keeps this year and last year, keyed by year. MONTH keeps this year's workouts from this month
 * and the previous one, keyed by zero-based Calendar month. LAST7DAYS splits the last 14 days into
 * two weeks keyed 0 and 1.
 */
package club.obvotec.antelopeNative.Util

import club.obvotec.antelopeNative.workout.workouthistory.WorkoutHistoryModel
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel

import java.util.Calendar

class WorkoutListTimeSpanGenerator {


	/**
	 * Returns null only in MONTH mode, when no workout falls in the current year. In YEAR and
	 * MONTH, keys keep the order in which groupBy first meets them in listWorkout.
	 */
	fun generateTimeSpan(
			workoutListModel: WorkoutHistoryModel,
			timeSpan: TimeSpan
	): Map<Int, List<WorkoutModel>>? {
		when (timeSpan) {
			TimeSpan.YEAR -> {
				val currentYear = Calendar.getInstance().get(Calendar.YEAR)
				return workoutListModel.listWorkout.groupBy {
					Calendar.getInstance().apply { time = it.date }.get(Calendar.YEAR)
				}.filter { entry ->
					entry.key == currentYear || entry.key == currentYear - 1
				}
			}
			TimeSpan.MONTH -> {
				val currentYear = Calendar.getInstance().get(Calendar.YEAR)
				val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
				return workoutListModel.listWorkout.groupBy {
						Calendar.getInstance().apply { time = it.date }.get(Calendar.YEAR)
					}.filter { entry ->
						entry.key == currentYear
					}.values.firstOrNull()?.groupBy {
						Calendar.getInstance().apply { time = it.date }.get(Calendar.MONTH)
					}?.filter { entry ->
						entry.key ==currentMonth ||entry.key == currentMonth-1
					}?.apply {
						// When the first surviving key is the current month, the result is rebuilt
						// with the previous month (an empty list if it has no workouts) first.
						if(this.keys.firstOrNull()==Calendar.getInstance().get(Calendar.MONTH)){
							return mapOf(
									Calendar.getInstance().get(Calendar.MONTH) - 1 to (this[currentMonth - 1] ?: emptyList()),
									this.keys.elementAt(0) to this.values.elementAt(0))
						}
					}

			}
			TimeSpan.LAST7DAYS -> {
				val calender = Calendar.getInstance()
				val listDaysOfYear = mutableListOf<Int>()
				// Each day is encoded as year * 1000 + day of year, so day 45 of year Y becomes
				// Y*1000+45. Days of different years never collide, since a day of year stays
				// below 1000.
				listDaysOfYear.add(calender.get(Calendar.YEAR) * 1000 + calender.get(Calendar.DAY_OF_YEAR))
				var i = 0
				// The loop body runs 13 times, for i from 1 to 13, so the list holds 14 days in
				// all, newest first.
				do {
					i++
					calender.add(Calendar.DAY_OF_YEAR, -1)
					listDaysOfYear.add(calender.get(Calendar.YEAR) * 1000 + calender.get(Calendar.DAY_OF_YEAR))
				} while (i <= 12)
				// First chunk: today and the 6 days before, second chunk: the 7 days before that
				val twoWeekList = listDaysOfYear.chunked(7)
				val lastWeekWorkoutList = mutableListOf<WorkoutModel>()
				// Matching is by year and day of year.
				workoutListModel.listWorkout.forEach {
					calender.time = it.date
					val daysafter = " ${twoWeekList[1].contains(calender.get(Calendar.YEAR) * 1000 + calender.get(Calendar.DAY_OF_YEAR))}"
					println(daysafter)
					if (twoWeekList[1].contains(calender.get(Calendar.YEAR) * 1000 + calender.get(Calendar.DAY_OF_YEAR))) {
						lastWeekWorkoutList.add(it)
					}
				}
				val currentWeekWorkoutList = mutableListOf<WorkoutModel>()
				workoutListModel.listWorkout.forEach {
					calender.time = it.date
					val daysafter = "daysafter ${twoWeekList[0].contains(calender.get(Calendar.YEAR) * 1000 + calender.get(Calendar.DAY_OF_YEAR))}"
					println(daysafter)
					if (twoWeekList[0].contains(calender.get(Calendar.YEAR) * 1000 + calender.get(Calendar.DAY_OF_YEAR))) {
						currentWeekWorkoutList.add(it)
					}
				}

				// Key 0 holds the older week and key 1 the week ending today.
				return mapOf(
						0 to lastWeekWorkoutList,
						1 to currentWeekWorkoutList
				)
			}
		}
	}
}
