/*
 * Drives workouts end to end against Booster objects made by Boosters. A booster is connected
 * through MainActivity, a WorkoutsActivity is started for a program, and the tests press its
 * hexagon buttons, touch its body image or let time pass. Results are read back from the bytes
 * each booster recorded, the on-screen labels and timer, the saved history and intensity
 * indicators, dialogs and image pixels. Boosters.settle or settleFor follows each step, before
 * anything is checked.
 */
package club.obvotec.antelopeNative.workout

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.Util.getIntensityIndicatorValue
import club.obvotec.antelopeNative.Util.getUserWorkoutListHistory
import club.obvotec.antelopeNative.Util.saveIntensityIndicators
import club.obvotec.antelopeNative.Util.saveOnBoarding
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopeNative.home.HomeActivity
import club.obvotec.antelopeNative.home.ListWorkoutActivity
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.antelopeNative.workout.intensityScreen.ImageTouchHandler
import club.obvotec.antelopeNative.workout.intensityScreen.SuitDisconnectionDialog
import club.obvotec.antelopeNative.workout.workouthistory.WorkoutModel
import club.obvotec.antelopesdk.bluetooth.AntelopeBleService
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.standin.booster.Booster
import club.obvotec.standin.booster.Boosters
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The workout jobs with boosters from the stand-in, connected and set up through the app. */
@RunWith(RobolectricTestRunner::class)
class WorkoutBoostersTest {
    private val context = TestSupport.context

    @Before
    fun setUp() {
        TestSupport.resetProcessState()
        Boosters.install()
        saveShowInstructions(context, false)
    }

    /**
     * Works like follow in SignInJobsTest, but settles Boosters after setup so the screen's
     * booster work has run before it is used.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { Boosters.settle() }
    }

    /** Connects [booster] from the connect screen and hands back the setup result with [groups]. */
    private fun MainActivity.connect(booster: Booster, vararg groups: Int) {
        // RecyclerView creates row views only during layout. The list is therefore measured and
        // laid out at 1080 by 1920 before its rows are searched for the booster's address.
        val list = findViewById<RecyclerView>(R.id.list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.device_address).text == booster.address }.performClick()
        Boosters.settle()
        // Selecting a row starts a setup screen for a result. Instead of running it, the test
        // returns RESULT_OK with the credentials and muscle-group list under the extra keys the
        // app reads, matched to the started intent.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, Activity.RESULT_OK, Intent()
            .putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", DeviceCredentials(booster.address, booster.name, booster.type))
            .putIntegerArrayListExtra("club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP", ArrayList(groups.toList())))
        Boosters.settle()
    }

    /**
     * START_SCANNING_FLAG is set on the intent, and the screen is settled before connect searches
     * its rows.
     */
    private fun connectScreen() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(context, MainActivity::class.java).putExtra("START_SCANNING_FLAG", true)).setup().get().also { Boosters.settle() }

    /** WorkoutsActivity as the chooser starts it, with the boosters connected beforehand. */
    private fun workout(program: Int, connect: MainActivity.() -> Unit): WorkoutsActivity {
        // The connect block may connect several boosters, one connect call each, before the
        // workout screen exists.
        connectScreen().connect()
        return Robolectric.buildActivity(WorkoutsActivity::class.java, WorkoutsActivity.newIntent(context, program, 0))
            .setup().get().also { Boosters.settle() }
    }

    private fun WorkoutsActivity.press(button: Int) {
        // The click lands on the button's tv_text child rather than on the HexagonalButtonC
        // itself.
        findViewById<HexagonalButtonC>(button).findViewById<View>(R.id.tv_text).performClick()
        Boosters.settle()
    }

    private fun WorkoutsActivity.label(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Booster.channel(nr: Int) =
        writesTo(if (nr == 1) BoosterUuids.UUID_BOOSTER_CHANNEL_1 else BoosterUuids.UUID_BOOSTER_CHANNEL_2).last().toList().map { it.toInt() }

    @Test
    fun fromAppStartTwoChannelWorkoutStartsAndPlusMinusChangeBoosterAndLabels() {
        val two = Boosters.twoChannel()
        TestSupport.signedInUser()
        // With onboarding off, AppStartActivity leads straight to HomeActivity.
        saveOnBoarding(context, false)
        val home = next(Robolectric.buildActivity(AppStartActivity::class.java).setup().get(), HomeActivity::class.java)
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_connect
        val main = next(home, MainActivity::class.java)
        main.connect(two, MuscleGroups.CHEST, MuscleGroups.ABS)
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ems
        val chooser = next(main, WorkoutChooserActivity::class.java)
        chooser.findViewById<Button>(R.id.start_endurance_workout).performClick()
        val w = next(chooser, WorkoutsActivity::class.java)
        // Before start, every selected group shows 0%.
        assertEquals(listOf("Chest\n0%", "Abs\n0%"), listOf(w.label(R.id.tv_percent_chest), w.label(R.id.tv_percent_abs)))

        w.press(R.id.hexagon_start)
        // Start writes a frame to each channel. In this two-channel case the labels then move two
        // points per press: 1% after start, 5% after two plus presses, 3% after one minus.
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0, 0, 7, 0, 1), two.channel(1))
        assertEquals(listOf("Chest\n1%", "Abs\n1%"), listOf(w.label(R.id.tv_percent_chest), w.label(R.id.tv_percent_abs)))
        w.press(R.id.hexagon_plus)
        w.press(R.id.hexagon_plus)
        // The frame after the plus presses is read on channel 2, so both channels are checked to
        // follow.
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0, 0, 9, 0, 1), two.channel(2))
        assertEquals(listOf("Chest\n5%", "Abs\n5%"), listOf(w.label(R.id.tv_percent_chest), w.label(R.id.tv_percent_abs)))
        w.press(R.id.hexagon_minus)
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0, 0, 8, 0, 1), two.channel(1))
        assertEquals("Chest\n3%", w.label(R.id.tv_percent_chest))
    }

    @Test
    fun eightChannelStartSwitchesSelectedChannelsOnAndPlusMinusSendFrame0x0B() {
        val eight = Boosters.eightChannel()
        val w = workout(program = 0) { connect(eight, MuscleGroups.SHIRT) }
        w.press(R.id.hexagon_start)
        // Here all writes are read, not one channel's, and the last one is compared after start
        // and after each press.
        Boosters.settleFor(1000)
        assertEquals(listOf(11, 0, 1, 1, 1, 1, 1, 0, 0, 0), eight.writes().last().map { it.toInt() })
        w.press(R.id.hexagon_plus)
        w.press(R.id.hexagon_plus)
        assertEquals(listOf(11, 0, 3, 3, 3, 3, 3, 0, 0, 0), eight.writes().last().map { it.toInt() })
        w.press(R.id.hexagon_minus)
        assertEquals(listOf(11, 0, 2, 2, 2, 2, 2, 0, 0, 0), eight.writes().last().map { it.toInt() })
        assertEquals(listOf("Upper arms\n2%", "Back\n2%"), listOf(w.label(R.id.tv_percent_upper_arm), w.label(R.id.tv_percent_back)))
    }

    @Test
    fun pauseHoldsCountdownAndSwitchesChannelsOffResumeGoesOn() {
        val two = Boosters.twoChannel()
        val w = workout(program = 0) { connect(two, MuscleGroups.CHEST, MuscleGroups.ABS) }
        // The timer reads mm:ss, so 4:57 becomes 297 seconds.
        fun secondsLeft() = w.label(R.id.tv_timer).split(":").let { it[0].toInt() * 60 + it[1].toInt() }
        w.press(R.id.hexagon_start)
        Boosters.settleFor(3000)
        val left = secondsLeft()                                     // mm:ss, a few ms of drift floor it
        // After 3 s of a countdown that starts near 300 s, 297 is left, or 296 when the floor
        // drops one.
        assertTrue(left in 296..297)
        w.press(R.id.hexagon_pause)
        // Pausing rewrites both channels with 0 in the first position and the rest of the frame
        // unchanged.
        assertEquals(listOf(listOf(0, 0, 0, 0, 0, 0, 0, 0, 7, 0, 1), listOf(0, 0, 0, 0, 0, 0, 0, 0, 7, 0, 1)), listOf(two.channel(1), two.channel(2)))
        assertEquals("Resume", w.findViewById<HexagonalButtonC>(R.id.hexagon_pause).findViewById<TextView>(R.id.tv_text).text.toString())
        Boosters.settleFor(5000)
        // Five seconds of pause leave the remaining time where it was.
        assertEquals(left, secondsLeft())
        w.press(R.id.hexagon_plus)                                   // disabled while paused
        assertEquals(7, two.channel(1)[8])
        w.press(R.id.hexagon_pause)
        // Resume puts 1 back in the first position on both channels.
        assertEquals(listOf(1, 1), listOf(two.channel(1)[0], two.channel(2)[0]))
        Boosters.settleFor(2000)
        // Two seconds after resume, the countdown has moved on by 2 or 3.
        assertTrue(left - secondsLeft() in 2..3)
    }

    /**
     * The last workout saved in history, reduced to type, duration and highest intensity.
     */
    private fun savedWorkout() = getUserWorkoutListHistory(context).workoutHistoryModel.listWorkout.last()
        .let { listOf(it.type, it.duration, it.highestIntensity) }

    @Test
    fun closeWorkoutStopsBoostersSavesHistoryAndIndicatorsAndTheListShowsIt() {
        val two = Boosters.twoChannel()
        val w = workout(program = 1) { connect(two, MuscleGroups.CHEST, MuscleGroups.ABS) }
        w.press(R.id.hexagon_start)
        repeat(3) { w.press(R.id.hexagon_plus) }
        // idleFor moves the main looper's clock on by 150 s and runs the timer work due in that
        // time; the saved record shows this as 3 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150))
        w.press(R.id.hexagon_stop)
        (w.supportFragmentManager.findFragmentByTag("CLOSE_WORKOUT") as CloseWorkoutDialog).dialog.let { it as AlertDialog }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Boosters.settle()
        // Confirming CLOSE_WORKOUT finishes the screen and stops the boosters. This shows as a
        // channel-1 frame of zeros except the last position.
        assertTrue(w.isFinishing)
        assertEquals(listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1), two.channel(1))
        // Program 1 is saved as STRENGTH, 3 minutes, highest intensity 10, and each connected
        // group's indicator takes that 10.
        assertEquals(listOf(WorkoutModel.TYPE.STRENGTH, 3, 10), savedWorkout())
        assertEquals(listOf(10, 10), listOf(getIntensityIndicatorValue(context, MuscleGroups.CHEST), getIntensityIndicatorValue(context, MuscleGroups.ABS)))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.custom_text_workout_list).performClick()
        val list = next(home, ListWorkoutActivity::class.java)
        // The Home workout list shows the saved workout's type, minutes and intensity.
        assertTrue(TestSupport.shownTexts(list.window.decorView).containsAll(listOf("Strength", "3 Min.", "10%")))
    }

    @Test
    fun timerEndEndsTheWorkoutTheSameWay() {
        val two = Boosters.twoChannel()
        val w = workout(program = 2) { connect(two, MuscleGroups.QUADS, MuscleGroups.HAMSTRINGS) }
        w.press(R.id.hexagon_start)
        // Five minutes without pressing stop end the program-2 workout by its timer alone, with no
        // close dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        Boosters.settle()
        assertTrue(w.isFinishing)
        assertEquals(0, two.channel(2)[0])
        // It is saved as MASSAGE, 5 minutes, highest intensity 7, and the QUADS indicator takes
        // that 7.
        assertEquals(listOf(WorkoutModel.TYPE.MASSAGE, 5, 7), savedWorkout())
        assertEquals(7, getIntensityIndicatorValue(context, MuscleGroups.QUADS))
    }

    @Test
    fun boosterLostShowsItsNameAndLosingTheLastEndsTheWorkout() {
        val a = Boosters.twoChannel()
        // A second booster needs its own name and address, since connect finds rows by address and
        // the dialog is checked for the name.
        val b = Boosters.twoChannel(name = "EMS-0002", address = "00:1E:C0:00:00:02")
        val w = workout(program = 0) {
            connect(a, MuscleGroups.CHEST, MuscleGroups.ABS)
            connect(b, MuscleGroups.QUADS, MuscleGroups.HAMSTRINGS)
        }
        w.press(R.id.hexagon_start)
        // b is lost first: its dialog names it and the workout goes on. Losing a, the last
        // connected booster, finishes the screen once its dialog is confirmed.
        for (booster in listOf(b, a)) {
            booster.lose()
            Boosters.settle()
            // FRAGMENT_TAG, used unqualified here, is the tag the disconnection dialog is found
            // under.
            val dialog = w.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as BoosterDisconnectedDialogFragment
            assertTrue(TestSupport.shownTexts(dialog.dialog!!.window!!.decorView).any { booster.name in it })
            (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Boosters.settle()
            assertEquals(booster == a, w.isFinishing)
        }
    }

    @Test
    fun aWorkoutPausedAndResumedHearsALostBoosterOnce() {
        val two = Boosters.twoChannel()
        connectScreen().connect(two, MuscleGroups.CHEST, MuscleGroups.ABS)
        // The activity goes through pause and resume before the booster is lost, and exactly one
        // disconnection dialog may follow.
        val w = Robolectric.buildActivity(WorkoutsActivity::class.java, WorkoutsActivity.newIntent(context, 0, 0)).setup().pause().resume().get()
        Boosters.settle()
        two.lose()
        Boosters.settle()
        assertEquals(1, w.supportFragmentManager.fragments.count { it.tag == FRAGMENT_TAG })
    }

    @Test
    fun suitLostPausesAndTheDialogResumes() {
        val eight = Boosters.eightChannel()
        val w = workout(program = 0) { connect(eight, MuscleGroups.SUIT) }
        val pause = w.findViewById<HexagonalButtonC>(R.id.hexagon_pause)
        w.press(R.id.hexagon_start)
        Boosters.settleFor(2000)
        // The write count before the event is the base for the pause and resume counts below.
        val sent = eight.writes().size
        eight.notify8Ch(100)                                         // "disconnection in use"
        Boosters.settle()
        assertEquals(listOf(sent + 1, 0), listOf(eight.writes().size, eight.writes().last().size))   // pause: hidden bytes
        val dialog = w.supportFragmentManager.findFragmentByTag(SuitDisconnectionDialog.FRAGMENT_TAG) as SuitDisconnectionDialog
        val left = w.label(R.id.tv_timer)
        Boosters.settleFor(2000)
        // While the dialog is up, the pause button stays PAUSED and the timer does not move.
        assertEquals(listOf(HexagonalButtonC.State.PAUSED, left), listOf(pause.state, w.label(R.id.tv_timer)))
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Boosters.settleFor(2000)
        // Confirming resumes with one more write, the pause button enabled again and the timer
        // running.
        assertEquals(listOf(HexagonalButtonC.State.ENABLE, sent + 2), listOf(pause.state, eight.writes().size))  // resume
        assertTrue(left != w.label(R.id.tv_timer))
    }

    /** The colour [attr] takes in style [style]. */
    private fun color(style: Int, attr: Int) = ContextThemeWrapper(context, style).theme
        .obtainStyledAttributes(intArrayOf(attr)).run { getColor(0, 0).also { recycle() } }

    /**
     * The drawing cache is copied with createBitmap before it is turned off, since turning it off
     * discards the cached bitmap.
     */
    private fun WorkoutsActivity.pixel(x: Int, y: Int) = findViewById<ImageView>(R.id.intensityImage).run {
        isDrawingCacheEnabled = true
        Bitmap.createBitmap(drawingCache).getPixel(x, y).also { isDrawingCacheEnabled = false }
    }

    /**
     * NATIVE graphics render real pixels, which the colour checks compare against theme
     * attributes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bodyImageShowsLastWorkoutIndicatorsAndIntensityColours() {
        // Only ABS has a saved record, with highest intensity 50. The belly mark therefore takes
        // the 50 style, the chest mark and fill take their 0 styles, and the back keeps the plain
        // image colour.
        saveIntensityIndicators(context, MuscleGroupList().apply {
            add(MuscleGroup(true, true, MuscleGroups.ABS, 2, "x", "EMS").apply { highestIntensity = 50 }) })
        val two = Boosters.twoChannel()
        val w = workout(program = 0) { connect(two, MuscleGroups.CHEST, MuscleGroups.ABS) }
        assertEquals(listOf(color(R.style.indicator_belly_50, R.attr.intensityMarkBelly), color(R.style.indicator_chest_0, R.attr.intensityMarkChest),
            color(R.style.Color_chest_0, R.attr.intensityFillChest), color(R.style.IntensityImageColors, R.attr.intensityFillBack)),
            listOf(w.pixel(118, 140), w.pixel(118, 85), w.pixel(104, 70), w.pixel(190, 100)))
        w.press(R.id.hexagon_start)
        w.press(R.id.hexagon_plus)
        // One plus after start fills chest and belly with their 3 styles.
        assertEquals(listOf(color(R.style.Color_chest_3, R.attr.intensityFillChest), color(R.style.Color_belly_3, R.attr.intensityFillBelly)),
            listOf(w.pixel(104, 70), w.pixel(108, 120)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun touchBeforeTheGroupsArriveOrOnAnImageWithoutPixelsFindsNothing() {
        shadowOf(context as Application).declareComponentUnbindable(ComponentName(context, AntelopeBleService::class.java))  // no groups come
        // The screen is built without connecting, so the touch below meets an image with no
        // groups.
        val w = Robolectric.buildActivity(WorkoutsActivity::class.java, WorkoutsActivity.newIntent(context, 0, 0)).setup().get()
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 104f, 70f, 0)   // the chest
        // The touch is still consumed by the image view.
        assertTrue(w.findViewById<ImageView>(R.id.intensityImage).dispatchTouchEvent(up))
        // An ImageView with nothing drawn in it gives -1 from ImageTouchHandler.
        assertEquals(-1, ImageTouchHandler.onTouch(ImageView(context), up, context))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun touchingBodyTogglesActivityTouchingLabelTogglesSelection() {
        val two = Boosters.twoChannel()
        val w = workout(program = 0) { connect(two, MuscleGroups.CHEST, MuscleGroups.ABS) }
        fun touch(x: Int, y: Int) {
            // Each touch is an ACTION_UP at image coordinates, followed by settling.
            w.findViewById<ImageView>(R.id.intensityImage).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
            Boosters.settle()
        }
        fun chest() = listOf(w.label(R.id.tv_percent_chest), w.findViewById<TextView>(R.id.tv_percent_chest).currentTextColor)
        touch(104, 70)                                               // chest off
        // Touching the chest switches it off: the label turns grey and the fill takes the off
        // style. A second touch restores white text and the 0 style.
        assertEquals(listOf("Chest\n0%", Color.GRAY), chest())
        assertEquals(color(R.style.Color_chest_off, R.attr.intensityFillChest), w.pixel(104, 70))
        touch(104, 70)                                               // chest on again
        assertEquals(listOf("Chest\n0%", Color.WHITE), chest())
        assertEquals(color(R.style.Color_chest_0, R.attr.intensityFillChest), w.pixel(104, 70))
        touch(40, 170)                                               // abs label: abs no longer selected
        assertEquals(Color.GRAY, w.findViewById<TextView>(R.id.tv_percent_abs).currentTextColor)
        w.press(R.id.hexagon_start)                                  // an unselected group is left off
        w.press(R.id.hexagon_plus)
        // One plus after start gives the chest 1 + 2 = 3%, while abs stays at 0%.
        assertEquals(listOf("Chest\n3%", "Abs\n0%"), listOf(w.label(R.id.tv_percent_chest), w.label(R.id.tv_percent_abs)))
        assertEquals(color(R.style.Color_chest_3, R.attr.intensityFillChest), w.pixel(104, 70))
        // Channel 1 gets frames, while channel 2 receives no write at all.
        assertEquals(listOf(1, 8, 0), listOf(two.channel(1)[0], two.channel(1)[8], two.writesTo(BoosterUuids.UUID_BOOSTER_CHANNEL_2).size))
    }
}
