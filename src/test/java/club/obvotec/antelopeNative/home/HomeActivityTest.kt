/*
 * Drives HomeActivity as the app reaches it, for a user who is signed in, past onboarding and has
 * a health declaration saved. Each check builds AppStartActivity, follows the intent it starts
 * into Home and idles the main looper. History is written with saveUserWorkoutListHistory before
 * Home is built, so each new Home reads what was stored. Statistics go through shown(), which
 * flattens the trainings card, the chart's bars as "label=height" and the cards below into one
 * list of strings, so a single assertEquals covers a whole tab.
 */
package club.obvotec.antelopeNative.home

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.TestSupport.context
import club.obvotec.antelopeNative.TestSupport.shownTexts
import club.obvotec.antelopeNative.Util.RoundedBarChart
import club.obvotec.antelopeNative.Util.saveHealthDeclaration
import club.obvotec.antelopeNative.Util.saveOnBoarding
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopeNative.Util.saveUserWorkoutListHistory
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.antelopeNative.userInformation.EmsInfoActivity
import club.obvotec.antelopeNative.workout.WorkoutChooserActivity
import club.obvotec.antelopeNative.workout.workouthistory.UserWorkoutHistoryModel
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel.TYPE
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The Home jobs, each from the app's start with a signed-in user past onboarding. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun signIn() {
        TestSupport.resetProcessState()
        TestSupport.signedInUser()
        saveOnBoarding(context, false)
        saveHealthDeclaration(context, true)
        TestSupport.resetProcessState()
    }

    @Test
    fun greetingFromStoredUserOrUser() {
        // With no stored history the greeting falls back to "User".
        assertEquals("Hi User", home().findViewById<TextView>(R.id.tv_hi_user).text.toString())
        // A stored history with a name changes the greeting of the next Home.
        store(UserWorkoutHistoryModel(name = "Anna"))
        assertEquals("Hi Anna", home().findViewById<TextView>(R.id.tv_hi_user).text.toString())
    }

    @Test
    fun statisticsPerTab() {
        // Last year's workout is on today's date: it counts for the year comparison only.
        store(history(WorkoutModel(TYPE.MASSAGE, Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time, 30, 10)) {
            // In the assertions, types 0, 1 and 2 show as Endurance, Strength and Massage; these
            // two are 20 min at 40% and 25 min at 60%.
            addWorkoutModel(0, 20, 40)
            addWorkoutModel(1, 25, 60)
        })
        val home = home()
        // Two workouts in this period, one of each of the first two types; 20 plus 25 minutes
        // gives 45m.
        val thisPeriod = listOf("Workouts", "2 total", "Endurance - 1=1", "Strength - 1=1", "Massage - 0=0", "Total workout time", "45m")
        // Average intensity (40 + 60) / 2 = 50.0%; the last-workout card shows the later-added
        // Strength of 25 min.
        val cards = listOf("Average intensity", "50.0%", "love the burn", "Saved time", "3h", "of training", "Last workout", "Strength", "25 min")
        assertEquals(thisPeriod + "-" + cards, shown(home))
        selectTab(home, 1)
        assertEquals(thisPeriod + "-" + cards, shown(home))
        selectTab(home, 2)
        // On the year tab, last year's 30 minutes compare with this year's 45: (45 - 30) / 30 =
        // +50%.
        assertEquals(thisPeriod + "+50% vs last Year" + cards, shown(home))
    }

    @Test
    fun tabWithoutWorkoutsShowsEmptyValuesAndNoEarlierBars() {
        // Skipped in January, where last month falls in the previous year and would not count on
        // the year tab.
        assumeTrue(Calendar.getInstance().get(Calendar.MONTH) != Calendar.JANUARY)
        // Only a workout of last month: the year tab charts it, the month tab has nothing to show.
        store(history(WorkoutModel(TYPE.ENDURANCE, Calendar.getInstance().apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 1) }.time, 30, 50)))
        val home = home()
        selectTab(home, 2)
        assertEquals(listOf("Workouts", "1 total", "Endurance - 1=1", "Strength - 0=0", "Massage - 0=0"), shown(home).take(5))
        selectTab(home, 1)
        // With nothing this month the counts are 0, time and intensity show "-", the saved time
        // "0h", and the last-workout card adds no texts.
        assertEquals(listOf("Workouts", "0 total", "Endurance - 0=0", "Strength - 0=0", "Massage - 0=0", "Total workout time", "-", "-",
            "Average intensity", "-", "love the burn", "Saved time", "0h", "of training"), shown(home))
        // INVISIBLE, not GONE, so the card keeps its place in the layout.
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.card_last_exercise).visibility)
    }

    @Test
    fun cardInfoIconOpensItsText() {
        store(history { addWorkoutModel(0, 20, 40); addWorkoutModel(0, 10, 45) })
        val home = home()
        // The info icon inside the average-intensity card opens an AlertDialog.
        click(home.findViewById<View>(R.id.card_chart_avg_intensity).findViewById(R.id.img_info_time_card))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Information", dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        // Endurance averages (40 + 45) / 2 = 42.5%; types without workouts read n/a.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.endsWith("\nEndurance 42.5%\nStrength n/a\nMassage n/a"))
        assertEquals(View.GONE, home.findViewById<View>(R.id.card_last_exercise).findViewById<View>(R.id.img_info_time_card).visibility)
    }

    @Test
    fun workoutListFromCardAndBoxWithRowsOrEmptyViewAndUp() {
        // The trainings card opens the list even with no history, showing only its title and the
        // empty text.
        val empty = listFrom(home(), R.id.card_chart_number_trainings)
        assertEquals(listOf("Workout List", "No workouts yet."), shownTexts(empty.window.decorView))
        store(history { addWorkoutModel(2, 15, 30) })
        val list = listFrom(home(), R.id.custom_text_workout_list)
        val today = SimpleDateFormat("EEE, dd MMMM yyyy", Locale.GERMAN).format(Date())
        // One massage row: type, today's date in German long form, minutes with "Min." and
        // intensity with "%".
        assertEquals(listOf("Massage", today, "15 Min.", "30%"), shownTexts(list.findViewById(R.id.rv_exercise)))
        // The home menu item, the action bar's Up, finishes the list.
        shadowOf(list).clickMenuItem(android.R.id.home)
        assertTrue(list.isFinishing)
    }

    @Test
    fun updatePromptWhenRemoteVersionAboveAppVersionAndLaterDismisses() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("google_play_version" to 1))
        FirebaseRemoteConfig.publishForTest(mapOf("google_play_version" to 2))
        // The app compares before its fetch completes: the published value counts from the next start.
        assertNull(home().supportFragmentManager.findFragmentByTag("NEW_VERSION"))
        val home = home()
        val prompt = home.supportFragmentManager.findFragmentByTag("NEW_VERSION") as DialogFragment
        val later = (prompt.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Later", later.text.toString())
        click(later)
        assertNull(home.supportFragmentManager.findFragmentByTag("NEW_VERSION"))
    }

    @Test
    fun startWorkoutTooltipWhileInstructionsAreOn() {
        // signIn leaves instructions on, so Home shows the start tooltip.
        home()
        val tooltip = shadowOf(TestSupport.context as android.app.Application).latestPopupWindow
        assertEquals("Start a workout here.", (tooltip.contentView as TextView).text.toString())
        click(tooltip.contentView)
        assertFalse(tooltip.isShowing)
        saveShowInstructions(context, false)
        home()
        // latestPopupWindow may still be the tooltip dismissed above, so "not showing" covers both
        // that and no new popup.
        assertFalse(shadowOf(TestSupport.context as android.app.Application).latestPopupWindow.isShowing)
    }

    @Test
    fun bottomNavigationOpensEachScreenAndEmsInfo() {
        val home = home()
        val opened = listOf(R.id.navigation_ems, R.id.navigation_help, R.id.navigation_connect, R.id.navigation_home).map {
            // Setting selectedItemId runs the navigation's item listener as a tap would, and each
            // started intent is taken in turn.
            home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = it
            shadowOf(home).nextStartedActivity
        }
        assertEquals(listOf(WorkoutChooserActivity::class.java, EmsInfoActivity::class.java, MainActivity::class.java, HomeActivity::class.java)
            .map { it.name }, opened.map { it.component!!.className })
        val info = Robolectric.buildActivity(EmsInfoActivity::class.java, opened[1]).setup().get()
        assertEquals("EMS info", info.supportActionBar!!.title)
        assertTrue(info.findViewById<TextView>(R.id.tv_info_text).text.startsWith("EMS training"))
        // EmsInfo marks the help item as checked in its own navigation bar.
        assertTrue(info.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_help).isChecked)
    }

    @Test
    fun oldFormatHistoryIsReadMigrated() {
        val day = SimpleDateFormat("EEE, dd MMMM yyyy", Locale.GERMAN).format(Date())
        // Writes the history as a JSON string in the old shape, with duration "20 Min.", intensity
        // "70%" and the date as German long-form text.
        context.getSharedPreferences(context.getString(R.string.preferences_user), Context.MODE_PRIVATE).edit()
            .putString(context.getString(R.string.pref_key_workout_list), """{"name":"Anna","surname":"Berg","dateBirth":"01/02/1990",
                "workoutHistoryModel":{"listWorkout":[{"type":"Strength","date":"$day","duration":"20 Min.","highestIntensity":"70%"}]}}""")
            .commit()
        val home = home()
        assertEquals("Hi Anna", home.findViewById<TextView>(R.id.tv_hi_user).text.toString())
        selectTab(home, 1) // charts the history as the first read returned it
        // Read as one Strength workout of 20 minutes.
        assertEquals(listOf("Workouts", "1 total", "Endurance - 0=0", "Strength - 1=1", "Massage - 0=0", "Total workout time", "20m"), shown(home).take(7))
    }

    private fun home(): HomeActivity {
        val start = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        // Home is built from the intent AppStartActivity started, with whatever extras that intent
        // carries.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // Runs work Home posted while starting, before the caller reads the screen.
        ShadowLooper.idleMainLooper()
        return home
    }

    /**
     * Workouts given with a date go straight into listWorkout; the block then adds more through
     * addWorkoutModel, after them.
     */
    private fun history(vararg dated: WorkoutModel, addNow: UserWorkoutHistoryModel.() -> Unit = {}) =
        UserWorkoutHistoryModel().apply { workoutHistoryModel.listWorkout.addAll(dated); addNow() }

    private fun UserWorkoutHistoryModel.addWorkoutModel(type: Int, minutes: Int, intensity: Int) =
        workoutHistoryModel.addWorkoutModel(type, minutes, intensity)

    private fun store(model: UserWorkoutHistoryModel) = saveUserWorkoutListHistory(context, model)

    private fun selectTab(home: HomeActivity, position: Int) {
        home.findViewById<TabLayout>(R.id.selector_timespan_home).getTabAt(position)!!.select()
        ShadowLooper.idleMainLooper()
    }

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The statistics as shown: trainings card, bars as "axis label=bar height", then the cards below. */
    private fun shown(home: HomeActivity): List<String> {
        val chart = home.findViewById<RoundedBarChart>(R.id.chart_number_training)
        // Drawing fills drawnXAxisLabels; createBitmap needs a laid-out chart with non-zero width
        // and height.
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        // Pairs each drawn label with its bar from the chart's only data set; single() fails if
        // there is more than one.
        val bars = chart.drawnXAxisLabels.zip(chart.data.dataSets.single().values) { label, bar -> "$label=${bar.y.toInt()}" }
        // Texts come in a fixed order: the trainings card, its bars, then the duration, intensity,
        // saved-time and last-workout cards.
        return shownTexts(home.findViewById(R.id.card_chart_number_trainings)) + bars +
            listOf(R.id.card_chart_duration_exercise_comparison, R.id.card_chart_avg_intensity, R.id.card_chart_saved1_exercise,
                R.id.card_last_exercise).flatMap { shownTexts(home.findViewById(it)) }
    }

    private fun listFrom(home: HomeActivity, opener: Int): ListWorkoutActivity {
        click(home.findViewById(opener))
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(ListWorkoutActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }
}
