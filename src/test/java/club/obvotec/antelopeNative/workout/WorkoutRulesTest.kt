/*
 * Robolectric tests for the rules the workout screens depend on. They check which style each
 * muscle-group state picks per percent, the countdown and display of WorkoutTimer, MuscleGroup's
 * intensity mapping per device type, the hit area of HexagonalButton, and what
 * ConnectedBoosterManager sends for each muscle-group toggle. Timing tests move the paused main
 * looper's clock forward instead of waiting. The manager test captures the messages the manager
 * sends through a Messenger and checks the channel and bytes of each one.
 */
package club.obvotec.antelopeNative.workout

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.view.MotionEvent
import android.view.View
import android.os.Parcel
import android.widget.TextView
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.Util.ConnectedBoosterManager
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.*
import club.obvotec.antelopeNative.workout.intensityScreen.WorkoutTimer
import club.obvotec.antelopeNative.workout.intensityScreen.WorkoutTimerFinishListener
import club.obvotec.antelopeNative.workout.intensityScreen.createDisplayTime
import club.obvotec.antelopesdk.bluetooth.Exceptions.BoosterNotConnectedException
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The rules the workout jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class WorkoutRulesTest {
    /**
     * Used both to build the states and to turn a style id back into its resource entry name.
     */
    private val res = TestSupport.context.resources

    @Test
    fun eachMuscleGroupStatePicksItsOwnStylePerPercentAndOffOutsideTheRange() {
        // Each pair holds a resource family name and a lambda that builds that state for a percent
        // and returns its styleID.
        val states = listOf<Pair<String, (Int) -> Int>>(
            "neck" to { UpperBackState(res, it).styleID }, "chest" to { ChestState(res, it).styleID },
            "arm" to { UpperArmState(res, it).styleID }, "belly" to { AbsState(res, it).styleID },
            "back" to { BackState(res, it).styleID }, "gluts" to { BottomState(res, it).styleID },
            "frontleg" to { QuadsState(res, it).styleID }, "backleg" to { HamstringsState(res, it).styleID },
            "calfs" to { CalvesState(res, it).styleID })
        for ((family, style) in states) {
            // Percents 0 to 100 pick their own style, e.g. chest at 57 gives "Color_chest_57"; 101
            // and -1 fall outside and pick the "off" style.
            for ((intensity, suffix) in listOf(0 to "0", 1 to "1", 57 to "57", 100 to "100", 101 to "off", -1 to "off")) {
                assertEquals("Color_${family}_$suffix", res.getResourceEntryName(style(intensity)))
            }
        }
    }

    /**
     * Moves the paused looper's clock by the given seconds and runs the delayed tasks that fall
     * due in that time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun timerShowsMinutesAndSecondsAsMmSsAndCallsTheListenerAtZero() {
        assertEquals(listOf("05:00", "20:00"), listOf(createDisplayTime(5), createDisplayTime(20)))
        var finished = 0
        val display = TextView(TestSupport.context)
        val timer = WorkoutTimer(display, object : WorkoutTimerFinishListener { override fun onTimerFinished() { finished++ } })
        // Twelve minutes is 720 s; after 115 s, 605 s remain, which shows as "10:05".
        timer.start(12)
        ShadowLooper.idleMainLooper()
        assertEquals("12:00", display.text.toString())
        idle(115)
        assertEquals("10:05", display.text.toString())
        timer.stop()
        // After stop, the new one-minute countdown is the only one running: 60 - 51 leaves 9 s,
        // shown as "00:09", and the stopped countdown must not have called the listener.
        timer.start(1)
        idle(51)
        assertEquals("00:09", display.text.toString())
        assertEquals(0, finished)
        idle(10)
        // Ten more seconds pass zero, and the listener has run exactly once.
        assertEquals(1, finished)
    }

    @Test
    fun twoChannelStepsShowAsMappedPercentEightChannelAsIsInactiveAsMinusOne() {
        // Step-to-percent pairs for a two-channel ("EMS") group, e.g. step 20 shows 27 and step 50
        // shows 100.
        for ((step, percent) in listOf(0 to 0, 1 to 1, 7 to 1, 8 to 3, 20 to 27, 33 to 53, 34 to 55, 35 to 57, 50 to 100)) {
            val group = MuscleGroup(true, true, MuscleGroups.CHEST, 1, "A", "EMS").apply { intensity = step }
            // For step 0 the group is marked active before reading, since an inactive group reads
            // -1 as asserted below.
            if (step == 0) group.isActive = true
            assertEquals("step $step", percent, group.intensity)
        }
        // An eight-channel ("EMS8") group reads back the raw value.
        assertEquals(42, MuscleGroup(true, true, MuscleGroups.CHEST, 1, "A", "EMS8").apply { intensity = 42 }.intensity)
        assertEquals(-1, MuscleGroup(true, false, MuscleGroups.CHEST, 1, "A", "EMS").intensity)
        // The parcel is rewound before reading; step 8 reading 3 shows the type came back as
        // "EMS", since an eight-channel group would read 8.
        val parcel = Parcel.obtain().apply { MuscleGroup(true, true, MuscleGroups.CHEST, 1, "A", "EMS").apply { intensity = 8 }.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(3, MuscleGroup.CREATOR.createFromParcel(parcel).intensity)   // the device type goes through the parcel
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hexagonTakesTouchesOnlyInsideTheHexagonOfTheLatestMeasure() {
        val button = HexagonalButton(TestSupport.context)
        // Measured at 200 px, then at 100 px; only the second, 100 px measure should define the
        // hexagon.
        for (size in listOf(200, 100)) button.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        button.layout(0, 0, 100, 100)
        button.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        fun touch(x: Float, y: Float) = button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        assertEquals(listOf(true, false), listOf(touch(50f, 50f), touch(150f, 150f)))  // (150, 150) lay in the first, 200 px hexagon
    }

    @Test
    fun boosterManagerTogglesActivityBelowTenSelectionFromTenAndSwitchesChannelsOnlyWhileRunning() {
        val sent = mutableListOf<Message>()
        // Message.obtain(msg) keeps a copy, because the looper recycles each message once it has
        // been handled.
        val messenger = Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { sent += Message.obtain(msg) }
        })
        var uiUpdates = 0
        // Counts updateUI calls, which the test requires to be above zero after stopBoosters.
        val manager = ConnectedBoosterManager(messenger, object : ConnectedBoosterManager.UiListener {
            override fun updateUI() { uiUpdates++ }
            override fun openSuitDisconnectionDialog() {}
        })
        val groups = MuscleGroupList().apply {
            // Two-channel groups for chest and abs, both on booster address "A".
            MuscleGroups.getListOfMuscleGroups2CH("A", listOf(MuscleGroups.CHEST, MuscleGroups.ABS)).forEach { add(it) }
        }
        manager.addMuscleGroups(groups)
        manager.addConnector(DeviceCredentials("A", "Booster A", "EMS"))
        val chest = groups.getMuscleGroupByType(MuscleGroups.CHEST)
        val abs = groups.getMuscleGroupByType(MuscleGroups.ABS)
        // Idles so the handler receives the sent messages, keeps those with what == 6 as the
        // channel followed by the data bytes, then clears the capture for the next check.
        fun writes(): List<List<Int>> { ShadowLooper.idleMainLooper(); return sent.filter { it.what == 6 }.map {
            listOf(it.data.getInt("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Channel to use")) +
                it.data.getByteArray("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray")!!.map { b -> b.toInt() } }.also { sent.clear() } }

        manager.setMuscleGroupState(MuscleGroups.CHEST)              // before start: flag only
        assertEquals(listOf(false, false), listOf(chest.isActive, chest.isSelected))
        manager.setMuscleGroupState(MuscleGroups.ABS + 9)            // 13 toggles selection of abs
        assertEquals(listOf(true, false), listOf(abs.isActive, abs.isSelected))
        manager.setMuscleGroupState(MuscleGroups.BACK)               // not connected: nothing changes
        assertEquals(emptyList<List<Int>>(), writes())

        manager.setMuscleGroupState(MuscleGroups.CHEST)
        // Toggles chest's activity and abs' selection back, so both start switched on.
        manager.setMuscleGroupState(MuscleGroups.ABS + 9)
        manager.setEnduranceProgram()
        manager.startBoosters()                                       // both channels switched on at step 7
        // One write per channel of booster "A": channel 1 and channel 2, each followed by its data
        // bytes.
        assertEquals(listOf(listOf(1, 1, 0, 0, 0, 0, 0, 0, 0, 7, 0, 1), listOf(2, 1, 0, 0, 0, 0, 0, 0, 0, 7, 0, 1)), writes())
        manager.setMuscleGroupState(MuscleGroups.CHEST)              // while running: channel 1 off
        assertEquals(listOf(listOf(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1)), writes())
        // Back belongs to booster "B", which was never added as a connector.
        groups.add(MuscleGroups.getListOfMuscleGroups2CH("B", listOf(MuscleGroups.BACK))[0])
        manager.setMuscleGroupState(MuscleGroups.BACK)               // its booster has no communicator: flag only
        assertEquals(listOf(false, emptyList<List<Int>>()), listOf(groups.getMuscleGroupByType(MuscleGroups.BACK).isActive, writes()))
        // Removed so the reset check after stopBoosters covers only chest and abs.
        groups.remove(MuscleGroups.BACK)
        manager.stopBoosters()                                        // the list starts anew
        // Stopping resets every remaining group to active, selected and intensity 0.
        assertTrue((0 until groups.size()).all { groups[it].isActive && groups[it].isSelected && groups[it].intensity == 0 })
        assertTrue(uiUpdates > 0)

        // A notification from booster "B", which was never connected, must throw
        // BoosterNotConnectedException.
        val stranger = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel1Available")
            .putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", DeviceCredentials("B", "B", "EMS"))
        assertTrue(runCatching { manager.onNotification(stranger) }.exceptionOrNull() is BoosterNotConnectedException)
        manager.removeConnector("A")
        // Removing connector "A" leaves no boosters connected and also empties the list of its
        // muscle groups.
        assertEquals(listOf(0, 0), listOf(manager.numberOfConnectedBoosters, groups.size()))
    }
}
