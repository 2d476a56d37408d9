/*
 * Robolectric tests that walk the user's path into a workout and the dialogs shown before it runs.
 * `started` takes the intent the previous screen launched and opens the target screen with that
 * same intent, so extras pass from screen to screen as in the app. Tests find dialogs by fragment
 * tag and press their buttons through the shared helpers. Each test idles the main looper after
 * every step, so posted work such as showing a dialog has finished before anything is checked.
 */
package club.obvotec.antelopeNative.workout

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.Util.saveOnBoarding
import club.obvotec.antelopeNative.Util.shouldShowInstructions
import club.obvotec.antelopeNative.home.HomeActivity
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.standin.booster.Boosters
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The workout jobs that need no booster: choosing a workout and the dialogs before it starts. */
@RunWith(RobolectricTestRunner::class)
class WorkoutDialogsTest {
    private val context = TestSupport.context

    @Before
    fun setUp() {
        // Runs before every test; the dialog tests expect to start from this reset state, e.g.
        // with the instructions dialog still enabled.
        TestSupport.resetProcessState()
        Boosters.install()                                            // the app's service, no booster in reach
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so repeated calls on the chooser in
        // the loop take each program's intent in turn.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Idling after setup lets dialogs posted during creation reach the fragment manager before
        // a test looks them up.
        return Robolectric.buildActivity(cls, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Opens the workout screen directly, skipping the chooser; durationPosition 0 is the 5 minute
     * entry.
     */
    private fun workout(program: Int, durationPosition: Int = 0) = Robolectric.buildActivity(WorkoutsActivity::class.java,
        WorkoutsActivity.newIntent(context, program, durationPosition)).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * Returns null when no fragment has the tag; a fragment of another type under that tag throws
     * a ClassCastException.
     */
    private fun WorkoutsActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun DialogFragment.click(which: Int) {
        (dialog as AlertDialog).getButton(which).performClick()
        // Idles so the dismissal, and any dialog that follows it, are done before the next lookup.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun chooserFromHomeStartsEachProgramWithTheChosenMinutes() {
        // A signed-in user with onboarding saved as false is what this test needs for the app
        // start screen to open HomeActivity, which `started` asserts.
        TestSupport.signedInUser()
        saveOnBoarding(context, false)
        val home = started(Robolectric.buildActivity(AppStartActivity::class.java).setup().get(), HomeActivity::class.java)
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ems
        val chooser = started(home, WorkoutChooserActivity::class.java)
        // Each row is spinner id, start button id, spinner position and expected program; e.g. the
        // strength row picks position 2 and expects program 1.
        for ((spinner, button, position, program) in listOf(
            listOf(R.id.endurance_workout_time, R.id.start_endurance_workout, 0, 0),
            listOf(R.id.strength_workout_time, R.id.start_strength_workout, 2, 1),
            listOf(R.id.massage_workout_tme, R.id.start_massage_workout, 3, 2))) {
            assertEquals(listOf("5 min", "10 min", "15 min", "20 min"),
                chooser.findViewById<Spinner>(spinner).adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } })
            chooser.findViewById<Spinner>(spinner).setSelection(position)
            chooser.findViewById<Button>(button).performClick()
            val workout = started(chooser, WorkoutsActivity::class.java)
            // The timer starts at the chosen minutes, e.g. position 3 gives 20 and shows "20:00".
            assertEquals("%02d:00".format(listOf(5, 10, 15, 20)[position]), workout.findViewById<TextView>(R.id.tv_timer).text.toString())
            // Only program 1 is expected to open with the strength warning.
            assertEquals(program == 1, workout.dialog("STRENGTH_WARNING") is StrengthProgramWarningDialog)
        }
    }

    @Test
    fun boosterLostDialogStillNamesTheBoosterAfterRotation() {
        // Keeps the controller, not the activity, so the screen can be recreated later.
        val screen = Robolectric.buildActivity(WorkoutsActivity::class.java, WorkoutsActivity.newIntent(context, 0, 0)).setup()
        ShadowLooper.idleMainLooper()
        context.sendBroadcast(Intent("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED")
            .putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", DeviceCredentials("00:1E:C0:00:00:09", "EMS-0009", "EMS")))
        ShadowLooper.idleMainLooper()
        screen.recreate(); ShadowLooper.idleMainLooper()
        // After recreate, screen.get() is the new activity, so the name must come from the
        // restored dialog.
        assertTrue(TestSupport.shownTexts(screen.get().dialog(FRAGMENT_TAG)!!.dialog!!.window!!.decorView).any { "EMS-0009" in it })
    }

    @Test
    fun strengthProgramWarnsFirstThenShowsTheInstructions() {
        val workout = workout(program = 1)
        // The instructions dialog must wait until the strength warning is dismissed.
        assertNull(workout.dialog("WORKOUT_INSTRUCTIONS"))
        workout.dialog("STRENGTH_WARNING")!!.click(DialogInterface.BUTTON_NEGATIVE)
        assertNull(workout.dialog("STRENGTH_WARNING"))
        assertTrue(workout.dialog("WORKOUT_INSTRUCTIONS")!!.dialog!!.isShowing)
    }

    @Test
    fun instructionsAskToRepeatAndNoHidesThemNextTime() {
        // var because a second, fresh workout screen replaces it below.
        var workout = workout(program = 0)
        workout.dialog("WORKOUT_INSTRUCTIONS")!!.click(DialogInterface.BUTTON_POSITIVE)
        // Answering no to repeating the instructions saves the setting that shouldShowInstructions
        // reads.
        workout.dialog("REPEAT_INSTRUCTIONS")!!.click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(shouldShowInstructions(context))
        workout = workout(program = 2)
        assertNull(workout.dialog("WORKOUT_INSTRUCTIONS"))
    }
}
