/*
 * Runs the Connect screen (MainActivity) and the DeviceSetupActivity it opens together under
 * Robolectric, with boosters from Boosters connected. A test starts the Connect screen with the
 * scanning flag and taps a booster's row, keeping the intent that tap started. It then builds
 * setup from that intent after pausing and stopping the Connect screen, and hands setup's result
 * code and intent back through backToConnectScreen before resuming. Boosters.settle() follows each
 * step, so the work the step triggers has landed before the next assertion.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.standin.booster.Booster
import club.obvotec.standin.booster.Boosters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Setup opened from the Connect screen with stand-in boosters connected. */
@RunWith(RobolectricTestRunner::class)
class ConnectScreenSetupTest {
    /**
     * Set by startConnectScreen; openSetup and backToConnectScreen drive its lifecycle, so both
     * need startConnectScreen to have run earlier in the same test.
     */
    private lateinit var connect: ActivityController<MainActivity>

    @Before
    fun setUp() {
        TestSupport.resetProcessState()
        clearMuscleGroupsUI()
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        saveShowInstructions(TestSupport.context, false)
        Boosters.install()
        // Robolectric otherwise calls onServiceDisconnected whenever unbindService is called;
        // false turns that off.
        shadowOf(TestSupport.context as android.app.Application).setUnbindServiceCallsOnServiceDisconnected(false)  // as on a device
    }

    @After
    fun tearDown() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    @Test
    fun setupResultRenamesTheRowAndItsGroupsComeBackOnTheSetupButton() {
        val two = Boosters.twoChannel().apply { batteryLevel = 64 }
        startConnectScreen()
        val opened = tapRow(two)
        assertEquals(DeviceSetupActivity::class.java.name, opened.component!!.className)
        val setup = openSetup(opened)
        assertEquals("64%", setup.findViewById<TextView>(R.id.tv_setup_battery).text.toString())
        setup.findViewById<EditText>(R.id.et_setup_name).setText("Legs")
        // Positions 7 and 8 on the two channels; idle() after each lets the selection handler run
        // before the next pick.
        setup.findViewById<Spinner>(R.id.sp_setup_channel_1).setSelection(7); idle()
        setup.findViewById<Spinner>(R.id.sp_setup_channel_2).setSelection(8); idle()
        up(setup)
        backToConnectScreen(opened, setup)
        assertEquals("Legs", row(two).findViewById<TextView>(R.id.device_name).text.toString())

        row(two).findViewById<View>(R.id.ibt_connect_setup).performClick(); Boosters.settle()
        val reopened = shadowOf(connect.get()).nextStartedActivity
        val groups = reopened.getParcelableExtra<MuscleGroupList>(MUSCLE_GROUP_LIST)!!
        // Both groups 7 and 8 map back to this booster's address.
        assertEquals("message 16 reached the SDK", listOf(two.address, two.address), listOf(7, 8).map { groups.getDeviceOfMuscleGroup(it) })
        val again = openSetup(reopened)
        assertEquals("Legs", again.findViewById<EditText>(R.id.et_setup_name).text.toString())
        assertEquals(listOf(7, 8), listOf(R.id.sp_setup_channel_1, R.id.sp_setup_channel_2).map { again.findViewById<Spinner>(it).selectedItemPosition })
    }

    @Test
    fun boosterLostDuringSetup() {
        val other = Boosters.twoChannel()
        val mine = Boosters.twoChannel(name = "EMS-0002", address = "00:1E:C0:00:00:02")
        startConnectScreen()
        val first = tapRow(other)
        // Hands the Connect screen a RESULT_OK as if setup of the other booster had finished with
        // groups 7 and 8, without ever opening that setup.
        shadowOf(connect.get()).receiveResult(first, Activity.RESULT_OK, Intent().putExtra(CREDENTIALS, DeviceCredentials(other.address, other.name, "EMS"))
            .putIntegerArrayListExtra(MUSCLE_GROUP_IDS, arrayListOf(7, 8)))
        Boosters.settle()
        val opened = tapRow(mine)
        val setup = openSetup(opened)

        // Losing a different booster while this one is being set up shows the different-device
        // message, and OK keeps setup open with its own booster still connected.
        other.lose(); Boosters.settle()
        assertEquals(setup.getString(R.string.message_disconnectet_on_setting_different_device), dialogMessage(setup, "Disconnectiononsetting_tag"))
        clickDialog(setup, "Disconnectiononsetting_tag", AlertDialog.BUTTON_POSITIVE); Boosters.settle()
        assertFalse(setup.isFinishing)
        assertTrue(mine.isConnected)

        // Losing the booster being set up shows the other message; OK ends setup with
        // RESULT_CANCELED, and once that result is delivered its row is removed from the list.
        mine.lose(); Boosters.settle()
        assertEquals(setup.getString(R.string.message_disconnect_on_setting), dialogMessage(setup, "Disconnectiononsetting_tag"))
        clickDialog(setup, "Disconnectiononsetting_tag", AlertDialog.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).resultCode)
        backToConnectScreen(opened, setup)
        assertTrue("its row is gone", rows().none { it.findViewById<TextView>(R.id.device_address).text == mine.address })
    }

    private fun startConnectScreen() {
        connect = Robolectric.buildActivity(MainActivity::class.java, Intent(TestSupport.context, MainActivity::class.java).putExtra("START_SCANNING_FLAG", true)).setup()
        Boosters.settle()
    }

    private fun rows(): List<View> {
        val list = connect.get().findViewById<RecyclerView>(R.id.list)
        // RecyclerView attaches rows only after a measure and layout pass, and childCount counts
        // attached rows only, so without this the list would look empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(b: Booster) = rows().first { it.findViewById<TextView>(R.id.device_address).text == b.address }

    private fun tapRow(b: Booster): Intent {
        row(b).performClick(); Boosters.settle()
        return shadowOf(connect.get()).nextStartedActivity
    }

    /** Setup comes over the Connect screen, which is paused and stopped meanwhile. */
    private fun openSetup(intent: Intent): DeviceSetupActivity {
        connect.pause().stop()
        // Setup is built from the intent the Connect screen started, so it gets exactly the extras
        // that screen put in.
        return Robolectric.buildActivity(DeviceSetupActivity::class.java, intent).setup().get().also { Boosters.settle() }
    }

    private fun backToConnectScreen(opened: Intent, setup: Activity) {
        // The result is delivered between restart and resume, the same order in which Android
        // calls onActivityResult before onResume.
        connect.restart()
        shadowOf(connect.get()).receiveResult(opened, shadowOf(setup).resultCode, shadowOf(setup).resultIntent)
        connect.resume()
        Boosters.settle()
    }
}
