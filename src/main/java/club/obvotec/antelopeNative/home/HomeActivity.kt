/*
 * Builds the home dashboard from the stored workout history. onCreate shows a non-cancelable
 * health declaration dialog until it has been accepted, sets up the tooltip and bottom navigation,
 * checks the published app version and draws the last-seven-days view. Tab selections call
 * setupBarChartForTimeSpan again with a month or year span. That method picks one time bucket and
 * passes it to updateCards, the training count, the comparison card and setupBarChart. The tab
 * listener keeps the history model built when configTabLayout ran, while onResume refreshes only
 * the greeting, click handlers and the checked navigation item.
 */
package club.obvotec.antelopeNative.home

import android.graphics.Color
import android.os.Bundle
import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import club.obvotec.antelopeNative.AboutDialog
import club.obvotec.antelopeNative.Onboarding.HealthDeclarationDialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.RoundedBarChart
import club.obvotec.antelopeNative.Util.TimeSpan
import club.obvotec.antelopeNative.Util.ViewTooltipHelper
import club.obvotec.antelopeNative.Util.WorkoutListTimeSpanGenerator
import club.obvotec.antelopeNative.Util.getHealthDeclaration
import club.obvotec.antelopeNative.Util.getStartPrivacyPolicyIntent
import club.obvotec.antelopeNative.Util.getStartTermsConditionsIntent
import club.obvotec.antelopeNative.Util.getUserWorkoutListHistory
import club.obvotec.antelopeNative.Util.saveHealthDeclaration
import club.obvotec.antelopeNative.baseactivitys.BaseBottomNavigationActivity
import club.obvotec.antelopeNative.login.dialogs.LogoutDialog
import club.obvotec.antelopeNative.login.dialogs.NewAppVersionAvailableDialog
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutHistoryModel
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.tabs.TabLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.android.synthetic.main.activity_home.*
import java.util.Calendar

/**
 * HomeActivity renders user's home screen.
 */
class HomeActivity : BaseBottomNavigationActivity(), HealthDeclarationDialogFragment.HealthDeclarationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The synthetic view properties used below (navigation, cards, chart) are looked up in
        // this content view, so this call must come before any of them is touched.
        setContentView(R.layout.activity_home)
        setSupportActionBar(findViewById(R.id.toolbar))
        title = getString(R.string.title_home)

        // The declaration dialog is not cancelable, so it stays until onHealthDeclarationClicked
        // saves the flag; a recreated screen keeps the restored one.
        if (!getHealthDeclaration(this) && supportFragmentManager.findFragmentByTag("HealthDeclaration") == null) {
            val newFragment =
                HealthDeclarationDialogFragment()
            newFragment.isCancelable = false
            newFragment.show(supportFragmentManager, "HealthDeclaration")
        }

        //Display view tooltip. Just take bottom step button
        configTooltip()

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        checkApplicationVersion()

        //Setup values TabLayout
        configTabLayout()
        // Draws the LAST7DAYS view that tab 0 stands for, because the tab listener only reacts to
        // later selection changes.
        val userTrainingList = getUserWorkoutListHistory(this).workoutHistoryModel
        val allTrainingWorkoutModel =
            WorkoutHistoryModel(listWorkout = userTrainingList.listWorkout)
        //Display graphs for default values
        setupBarChartForTimeSpan(allTrainingWorkoutModel, TimeSpan.LAST7DAYS)
    }

    private fun configTabLayout() {
        val userTrainingList = getUserWorkoutListHistory(this).workoutHistoryModel
        val allTrainingWorkoutModel =
            WorkoutHistoryModel(listWorkout = userTrainingList.listWorkout)
        // Adds the three behaviors for each tab
        selector_timespan_home.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0, 1 and 2 map to the three spans; any other position redraws nothing,
                // and reselecting the current tab does nothing either.
                when (tab.position) {
                    0 -> setupBarChartForTimeSpan(allTrainingWorkoutModel, TimeSpan.LAST7DAYS)
                    1 -> setupBarChartForTimeSpan(allTrainingWorkoutModel, TimeSpan.MONTH)
                    2 -> setupBarChartForTimeSpan(allTrainingWorkoutModel, TimeSpan.YEAR)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

        })
    }

    /**
     * Buckets the history with WorkoutListTimeSpanGenerator, reads the bucket for the requested
     * span, and sends that one list to the cards, the count text and the bar chart. The comparison
     * card still gets the whole history plus the span.
     */
    private fun setupBarChartForTimeSpan(workoutHistoryModel: WorkoutHistoryModel, timeSpan: TimeSpan) {
        val mapListWorkoutTimeSpan =
            WorkoutListTimeSpanGenerator().generateTimeSpan(workoutHistoryModel, timeSpan)
        // Stays null when the map or the bucket is missing, so setupBarChart then receives an
        // empty map and draws three zero bars.
        var trainingWorkoutGroupBy: Map<WorkoutModel.TYPE, List<WorkoutModel>>? = null
        when (timeSpan) {
            TimeSpan.YEAR -> {
                // The time-span map is keyed by the current calendar year for YEAR; a missing key
                // yields null, which leaves the cards and the bar chart empty.
                val yearlyTrainingWorkout = mapListWorkoutTimeSpan?.get(Calendar.getInstance().get(Calendar.YEAR))
                trainingWorkoutGroupBy = yearlyTrainingWorkout?.groupBy { it.type }
                updateCards(yearlyTrainingWorkout)
                tv_number_trainings.text = sumExercise(trainingWorkoutGroupBy)
                card_chart_duration_exercise_comparison.setupView(workoutHistoryModel, TimeSpan.YEAR)
            }
            TimeSpan.MONTH -> {
                // Calendar.MONTH is zero-based, so in March the bucket is looked up under key 2.
                val monthlyTrainingWorkout = mapListWorkoutTimeSpan?.get(Calendar.getInstance().get(Calendar.MONTH))
                trainingWorkoutGroupBy = monthlyTrainingWorkout?.groupBy { it.type }
                updateCards(monthlyTrainingWorkout)
                tv_number_trainings.text = sumExercise(trainingWorkoutGroupBy)
                card_chart_duration_exercise_comparison.setupView(workoutHistoryModel, TimeSpan.MONTH)
            }
            TimeSpan.LAST7DAYS -> {
                // The last-seven-days bucket is always read under key 1.
                val last7DaysTrainingWorkout = mapListWorkoutTimeSpan?.get(1)
                trainingWorkoutGroupBy = last7DaysTrainingWorkout?.groupBy { it.type }
                updateCards(last7DaysTrainingWorkout)
                tv_number_trainings.text = sumExercise(trainingWorkoutGroupBy)
                card_chart_duration_exercise_comparison.setupView(workoutHistoryModel, TimeSpan.LAST7DAYS)
            }
        }
        setupBarChart(trainingWorkoutGroupBy ?: emptyMap())
    }

    /**
     * Adds the sizes of all type groups; for example 3 endurance plus 2 strength workouts give "5
     * total", and a null map gives "0 total".
     */
    private fun sumExercise(workoutsByType: Map<WorkoutModel.TYPE, List<WorkoutModel>>?): String {
        var trainings = 0
        workoutsByType?.values?.forEach {
            trainings += it.size
        }
        return "$trainings total"
    }

    private fun updateCards(listWorkout: List<WorkoutModel>?) {
        // Kotlin's average() of an empty list is NaN, which is mapped to null below so the card
        // shows "-" instead of "NaN%". A null list also ends up as "-".
        val averageIntensityTraining = listWorkout?.map { it.highestIntensity }?.average()
        val averageIntensityTrainingRounded = averageIntensityTraining?.let {
            if (averageIntensityTraining.isNaN()) {
                null
            } else {
                round(it, 2)
            }
        }
        val listWorkoutGroupBy = listWorkout?.groupBy { it.type }
        val mapTypeAverage = mutableMapOf<WorkoutModel.TYPE, String?>()
        // Groups from groupBy are never empty, so each per-type average is finite. For intensities
        // 70 and 85 the stored string is "77.5". Types with no workouts have no entry and are
        // shown as "n/a".
        listWorkoutGroupBy?.keys?.forEach {
            val listTraining = listWorkoutGroupBy[it]
            val trainingAverage = listTraining?.map { workoutModel -> workoutModel.highestIntensity }?.average()
            val avgRound = trainingAverage?.let { values ->
                round(values, 2)
            }
            mapTypeAverage[it] = avgRound.toString()
        }
        val enduranceAvg = mapTypeAverage[WorkoutModel.TYPE.ENDURANCE]
        val strengthAvg = mapTypeAverage[WorkoutModel.TYPE.STRENGTH]
        val massageAvg = mapTypeAverage[WorkoutModel.TYPE.MASSAGE]

        val descriptionAverage = getString(R.string.average_intensity_message) + "\n\n" +
                "\n${getString(R.string.endurance)} ${enduranceAvg?.let { "$it%" } ?: "n/a"}" +
                "\n${getString(R.string.strength)} ${strengthAvg?.let { "$it%" } ?: "n/a"}" +
                "\n${getString(R.string.massage)} ${massageAvg?.let { "$it%" } ?: "n/a"}"

        card_chart_avg_intensity.setupView(
            getString(R.string.intensity_average),
            averageIntensityTrainingRounded?.let { "$it%" } ?: "-",
            getString(R.string.love_the_burn),
            R.drawable.ic_flash,
            descriptionAverage)

        // Update saved time card
        val savedTime = listWorkout?.sumByDouble { it.duration * 4.5 }?.toInt()

        card_chart_saved1_exercise.setupView(
            getString(R.string.saved_time),
            savedTime?.timeInMinutesOrHours() ?: "0h",
            getString(R.string.of_training),
            R.drawable.ic_timer_quarter,
            getString(R.string.saved_time_message))

        // Update last exercise
        val lastWorkout = listWorkout?.lastOrNull()
        lastWorkout?.let {
            card_last_exercise.visibility = View.VISIBLE
            card_last_exercise.setupView(
                getString(R.string.last_workout),
                lastWorkout.type.name.lowercase().replaceFirstChar { it.uppercase() },
                "${lastWorkout.duration} min",
                R.drawable.ic_muscle)
        } ?: run {
            card_last_exercise.visibility = View.INVISIBLE
        }
    }

    /**
     * Multiplies by 10^scale, rounds with Math.rint and divides back. rint rounds ties to even, so
     * round(77.125, 2) gives 7712.5, then 7712, then 77.12. A scale of 0 leaves power at 1.
     */
    private fun round(value: Double, scale: Int): Double {
        var power = 1.0
        for (i in 0 until scale) {
            power *= 10.0
        }
        return Math.rint(value * power) / power
    }

    /**
     * Anchors the tooltip to the second child inside the bottom navigation's first child view
     * group, which is cast to ViewGroup.
     */
    private fun configTooltip() {
        //Display view tooltip. Just take bottom step button
        ViewTooltipHelper.showViewTooltipIfActive(
        this,
        (navigation.getChildAt(0) as ViewGroup).getChildAt(1),
        getString(R.string.startWorkoutInstruction))
    }

    /**
     * Runs on every return to this screen, so the greeting shows the name currently stored with
     * the workout history.
     */
    override fun onResume() {
        super.onResume()

        tv_hi_user.text = "Hi ${getUserWorkoutListHistory(applicationContext).name}"

        // Both the trainings card and the workout list text open ListWorkoutActivity.
        card_chart_number_trainings.setOnClickListener {
            startActivity(Intent(this, ListWorkoutActivity::class.java))
        }

        custom_text_workout_list.setOnClickListener {
            startActivity(Intent(this, ListWorkoutActivity::class.java))
        }

        // Marks Home as checked again, since another activity may have left a different bottom
        // item selected.
        navigation.menu.findItem(R.id.navigation_home).isChecked = true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_logout, menu)
        return true
    }

    /**
     * Logout returns true directly. About, privacy policy and terms first show their dialog or
     * start their page, then return whatever the superclass reports.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ic_menu_logout -> {
                LogoutDialog().show(supportFragmentManager, "LOGOUT")
                true
            }
            R.id.menu_about -> {
                AboutDialog().show(supportFragmentManager, "ABOUT_DIALOG")
                super.onOptionsItemSelected(item)
            }
            R.id.menu_privacy_policy -> {
                startActivity(getStartPrivacyPolicyIntent(this))
                super.onOptionsItemSelected(item)
            }
            R.id.menu_terms_conditions -> {
                startActivity(getStartTermsConditionsIntent(this))
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Reconfigures the whole chart on each call. It always builds exactly three entries, one per
     * workout type, and any type missing from the map gets 0.
     */
    private fun setupBarChart(mapTypesListWorkout: Map<WorkoutModel.TYPE, List<WorkoutModel>>) {
        chart_number_training.setDrawBarShadow(false)
        chart_number_training.description.isEnabled = false
        // Values are drawn while the entry count is below the limit, so 4 keeps them on the three bars.
        chart_number_training.setMaxVisibleValueCount(4)
        chart_number_training.setPinchZoom(false)
        chart_number_training.setDrawGridBackground(false)
        chart_number_training.legend.isEnabled = false
        chart_number_training.setTouchEnabled(false)
        chart_number_training.setDrawValueAboveBar(true)
        chart_number_training.setAutoScaleMinMaxEnabled(true)

        val barEntries: ArrayList<BarEntry> = ArrayList()
        // Each bar's x position is the type's identifierApp, and its height is the number of
        // workouts of that type.
        barEntries.add(BarEntry(WorkoutModel.TYPE.ENDURANCE.identifierApp.toFloat(), mapTypesListWorkout[WorkoutModel.TYPE.ENDURANCE]?.size?.toFloat() ?: 0F))
        barEntries.add(BarEntry(WorkoutModel.TYPE.STRENGTH.identifierApp.toFloat(), mapTypesListWorkout[WorkoutModel.TYPE.STRENGTH]?.size?.toFloat() ?: 0F))
        barEntries.add(BarEntry(WorkoutModel.TYPE.MASSAGE.identifierApp.toFloat(), mapTypesListWorkout[WorkoutModel.TYPE.MASSAGE]?.size?.toFloat() ?: 0F))

        // set Y axis
        val leftAxis: YAxis = chart_number_training.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.textColor = Color.WHITE
        // Granularity 1 keeps the y-axis from labelling fractional workout counts; together with
        // the zero minimum, bars start at 0.
        leftAxis.granularity = 1f
        leftAxis.axisLineWidth = 0f
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawAxisLine(false)

        val rightAxis: YAxis = chart_number_training.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.isEnabled = false

        // set X axis
        val xAxis: XAxis = chart_number_training.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.setTextColor(Color.WHITE)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        // Labels only x values exactly equal to a type's identifierApp, for example "Strength -
        // 2", and returns an empty string for every other tick.
        xAxis.valueFormatter = object: IndexAxisValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return when (value) {
                    WorkoutModel.TYPE.ENDURANCE.identifierApp.toFloat() -> "${getString(R.string.endurance)} - ${mapTypesListWorkout[WorkoutModel.TYPE.ENDURANCE]?.size ?: 0}"
                    WorkoutModel.TYPE.STRENGTH.identifierApp.toFloat() -> "${getString(R.string.strength)} - ${mapTypesListWorkout[WorkoutModel.TYPE.STRENGTH]?.size ?: 0}"
                    WorkoutModel.TYPE.MASSAGE.identifierApp.toFloat() -> "${getString(R.string.massage)} - ${mapTypesListWorkout[WorkoutModel.TYPE.MASSAGE]?.size ?: 0}"
                    else -> ""
                }
            }
        }
        xAxis.labelCount = 3

        val barDataSet = BarDataSet(barEntries, "")
        barDataSet.setDrawValues(true)
        // Both gradient ends use colorAccent, so the bars appear in one solid color.
        barDataSet.setGradientColor(ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorAccent))

        chart_number_training.animateY(1000)

        val barData = BarData(barDataSet)
        // barWidth is measured in x-axis units, so 0.6 leaves a gap between bars placed one unit
        // apart.
        barData.barWidth = 0.6f
        barData.setDrawValues(true)
        chart_number_training.data = barData
    }

    /**
     * Called by the declaration dialog. Saving true makes getHealthDeclaration pass on the next
     * onCreate, so the dialog is not shown again.
     */
    override fun onHealthDeclarationClicked() {
        saveHealthDeclaration(this, true)
    }

    /**
     * Compares the application version published in remote config with the installed one.
     * If there is a newer version then a dialog announcing it is displayed.
     */
    private fun checkApplicationVersion() {
        // Fetch from remote config
        // Verify new version every 60 minutes
        val remoteConfig = Firebase.remoteConfig
        // Remote config may fetch from the server at most once per hour; requests inside that hour
        // use the cached values.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        })
        // The fetch runs asynchronously and its listener only logs. The comparison below does not
        // wait for it, so it reads the values that were already active, or defaults, at this
        // moment.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("Remote Config", "Config params updated: ${task.result}")
                } else {
                    Log.d("Remote Config", "Cannot update remote config because too much request or not Internet available")
                }
            }

        // Comparison application version
        try {
            // Reading a key that has no value gives Firebase's default long, 0, which never
            // exceeds the installed version. A value that cannot be converted to a long throws and
            // ends in the catch below.
            val remoteConfigVersion = remoteConfig["google_play_version"].asLong()
            Log.d("Remote Config", "Remote application version is $remoteConfigVersion")
            // versionCode is the integer build number of the installed package, which is compared
            // with the remote number.
            val applicationVersion = packageManager.getPackageInfo(packageName, 0).versionCode
            Log.d("Remote Config", "Local application version is $applicationVersion")
            // Check version to compare and then display dialog to update the application
            if (remoteConfigVersion > applicationVersion && supportFragmentManager.findFragmentByTag("NEW_VERSION") == null) {
                NewAppVersionAvailableDialog().let {
                    it.isCancelable = false
                    it.show(supportFragmentManager, "NEW_VERSION")
                }
            }
        } catch (e: Exception) {
            Log.d("Remote Config", "Check casting for the remote config")
        }
    }
}
