/*
 * Tests DeviceSetupActivity on its own, started by launch with credentials, a battery level of
 * "85", the active group ids and the MuscleGroupList. It covers the battery display, greyed
 * groups, tooltips, the 8-channel product choice, saving to preferences, the dialogs on leaving by
 * Back or Up, and disconnects. Each action goes through spinners, broadcasts or dialog buttons and
 * is followed by idle(), so posted work and handlers have run before the assertions. The top-level
 * helpers are shared with the other setup tests: they read the device preferences, press the
 * toolbar Up arrow, read whether a spinner position is enabled, and find dialogs by fragment tag
 * and popups through Robolectric's shadow application.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.MuscleGroupsUI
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
import org.robolectric.shadows.ShadowToast

/** Setup started with the intent MainActivity.openSetupActivity builds. */
@RunWith(RobolectricTestRunner::class)
class DeviceSetupActivityTest {
    /**
     * booster2 brings up the two-channel screen with its channel spinners, and booster8 the
     * eight-channel one with its product spinner.
     */
    private val booster2 = DeviceCredentials("AA:00:00:00:00:01", "EMS-1", "EMS")
    private val booster8 = DeviceCredentials("AA:00:00:00:00:08", "EMS8-1", "EMS8")
    /** Another 2-channel booster on quads and hamstrings. */
    private val inUse = MuscleGroupList().apply {
        add(MuscleGroup(true, true, 7, 1, "BB:00:00:00:00:02", "EMS")); add(MuscleGroup(true, true, 8, 2, "BB:00:00:00:00:02", "EMS"))
    }

    @Before
    fun setUp() {
        TestSupport.resetProcessState()
        clearMuscleGroupsUI()
        System.setProperty("robolectric.useRealSpinnerSelection", "true")  // selections reach onItemSelected after layout, as on a device
        // Instructions are off by default; the first test turns them on to check the tooltips.
        saveShowInstructions(TestSupport.context, false)
    }

    @After
    fun tearDown() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    @Test
    fun twoChannelSetupShowsBatteryAndOffersFreeGroups() {
        saveShowInstructions(TestSupport.context, true)
        val setup = start(booster2, inUse)
        assertEquals("85%", setup.findViewById<TextView>(R.id.tv_setup_battery).text.toString())
        TestSupport.context.sendBroadcast(Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable")
            .putExtra(CREDENTIALS, booster2).putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: batteryData", 60))
        idle()
        // After the battery broadcast for these credentials the label reads "60 %" with a space,
        // unlike the "85%" taken from the extra.
        assertEquals("60 %", setup.findViewById<TextView>(R.id.tv_setup_battery).text.toString())
        assertEquals("EMS-1", setup.findViewById<EditText>(R.id.et_setup_name).text.toString())
        val (ch1, ch2) = listOf(R.id.sp_setup_channel_1, R.id.sp_setup_channel_2).map { setup.findViewById<Spinner>(it) }
        assertEquals("Hamstrings", ch1.adapter.getItem(8))
        // With inUse, positions 7 and 8 are disabled while 6 is still offered.
        assertEquals("used groups greyed", listOf(false, false, true), listOf(7, 8, 6).map { ch1.offers(it) })

        assertEquals(setup.getString(R.string.chooseChannel1Instruction), tooltip())
        // Clicking the channel 1 tooltip replaces it with the channel 2 tooltip.
        shadowOf(latestPopup().contentView).checkedPerformClick(); idle()
        assertEquals(setup.getString(R.string.chooseChannel2Instruction), tooltip())

        ch1.setSelection(3); idle()
        // The same group on both channels opens the dialog; channel 2 falls back to 0 and group 3
        // stays disabled for it.
        ch2.setSelection(3); idle()
        assertTrue(setup.supportFragmentManager.findFragmentByTag("differentMuscleGroup_Dialog") is SelectDifferentMuscleGroupDialogFragment)
        assertEquals(listOf(3, 0), listOf(ch1.selectedItemPosition, ch2.selectedItemPosition))
        assertFalse("the group is taken by channel 1 now", ch2.offers(3))
    }

    @Test
    fun eightChannelSetupOffersSuitOrShirtAndForcesTheShirtWhenLegsAreInUse() {
        // The shirt is still offered below, so the eight-channel screen does not go by this
        // leftover pick.
        MuscleGroupsUI.getInstance().setSelected(2)  // chest, left from an earlier 2-channel setup
        val free = start(booster8, MuscleGroupList())
        val product = free.findViewById<Spinner>(R.id.sp_setup_product)
        assertEquals(listOf("Choose a product", "Suit", "Shirt"), (0..2).map { product.adapter.getItem(it).toString() })
        assertEquals(listOf(true, true), listOf(product.offers(1), product.offers(2)))
        free.findViewById<EditText>(R.id.et_setup_name).setText("Suit booster")
        product.setSelection(1); idle()
        up(free)
        // The suit, at product position 1, comes back as group id 12, which is the position plus
        // 11.
        assertEquals(arrayListOf(12), result(free).getIntegerArrayListExtra(MUSCLE_GROUP_IDS))
        assertEquals("Suit booster", result(free).getParcelableExtra<DeviceCredentials>(CREDENTIALS)!!.deviceName)
        // The name saved here also comes back on the next start of the same booster.
        assertEquals(12, prefs().getInt(booster8.deviceAddress + "_product", -1))

        // Same booster again, now with lower-body groups in use: the saved name returns, Shirt is
        // preselected and the suit position is disabled.
        val forced = start(booster8, inUse)
        assertEquals("Suit booster", forced.findViewById<EditText>(R.id.et_setup_name).text.toString())
        val forcedProduct = forced.findViewById<Spinner>(R.id.sp_setup_product)
        assertEquals("Shirt", forcedProduct.selectedItem.toString())
        assertFalse("the suit can't be picked", forcedProduct.offers(1))
    }

    @Test
    fun completeSetupWithNewNameSavesAndReturnsTheGroups() {
        val setup = start(booster2, inUse)
        setup.findViewById<EditText>(R.id.et_setup_name).setText("Arms")
        val (ch1, ch2) = listOf(R.id.sp_setup_channel_1, R.id.sp_setup_channel_2).map { setup.findViewById<Spinner>(it) }
        ch1.setSelection(3); idle()
        ch2.setSelection(10); idle()
        // Putting channel 1 back to 0 frees group 3, so channel 2 offers it again.
        ch1.setSelection(0); idle()                                  // nothing again: the arms are free, the setup incomplete
        assertTrue(ch2.offers(3))
        // Back with channel 1 empty shows the incomplete dialog instead of leaving.
        setup.onBackPressed(); idle()
        assertEquals(setup.getString(R.string.message_setup_incomplete), dialogMessage(setup, "SetupIncompleteDialog"))
        ch1.setSelection(3); idle()
        setup.onBackPressed(); idle()
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertEquals(arrayListOf(3, 10), result(setup).getIntegerArrayListExtra(MUSCLE_GROUP_IDS))
        // Saved per address under "_deviceName", "_channel1" and "_channel2", with the name added
        // to the "allDeviceNames" set.
        assertEquals(listOf("Arms", 3, 10, setOf("Arms")), prefs().run {
            listOf(getString(booster2.deviceAddress + "_deviceName", ""), getInt(booster2.deviceAddress + "_channel1", -1),
                getInt(booster2.deviceAddress + "_channel2", -1), getStringSet("allDeviceNames", null)) })
    }

    @Test
    fun duplicateNameOrIncompleteSetupStaysWithBackAndUp() {
        // Seeds "Legs" into allDeviceNames before setup starts.
        prefs().edit().putStringSet("allDeviceNames", setOf("Legs")).commit()
        val setup = start(booster2, inUse)
        setup.findViewById<EditText>(R.id.et_setup_name).setText("Legs")
        // Back and Up behave the same way; the incomplete check comes before the name check, so
        // the duplicate name is reported only once both channels are set.
        for (leave in listOf<(Activity) -> Unit>({ it.onBackPressed() }, ::up)) {
            leave(setup); idle()
            assertEquals(setup.getString(R.string.message_setup_incomplete), dialogMessage(setup, "SetupIncompleteDialog"))
            clickDialog(setup, "SetupIncompleteDialog", AlertDialog.BUTTON_POSITIVE)
            assertFalse(setup.isFinishing)
        }
        setup.findViewById<Spinner>(R.id.sp_setup_channel_1).setSelection(1); idle()
        setup.findViewById<Spinner>(R.id.sp_setup_channel_2).setSelection(2); idle()
        for (leave in listOf<(Activity) -> Unit>({ it.onBackPressed() }, ::up)) {
            leave(setup); idle()
            // A clashing name gives both a toast and the naming dialog, and OK keeps setup open.
            assertEquals(setup.getString(R.string.booster_name_already_exists), ShadowToast.getTextOfLatestToast())
            assertEquals(setup.getString(R.string.message_name_already_existing), dialogMessage(setup, "Namining_tag"))
            clickDialog(setup, "Namining_tag", AlertDialog.BUTTON_POSITIVE)
            assertFalse(setup.isFinishing)
        }
    }

    @Test
    fun disconnectFromIncompleteSetupReturnsTheBooster() {
        val setup = start(booster8, MuscleGroupList())
        up(setup)
        // The negative button leaves: setup finishes with RESULT_CANCELED and still returns the
        // credentials.
        clickDialog(setup, "SetupIncompleteDialog", AlertDialog.BUTTON_NEGATIVE)
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).resultCode)
        // Compares equal to booster8 by value, though launch put a copy into the intent.
        assertEquals(booster8, result(setup).getParcelableExtra<DeviceCredentials>(CREDENTIALS))
    }

    @Test
    fun boosterLostWhileSetupIsInTheBackgroundShowsOnReturnAndAfterRotation() {
        val screen = launch(booster2, inUse)
        screen.pause().stop()
        // Disconnect broadcast while setup is stopped; its dialog is checked only after start and
        // resume.
        TestSupport.context.sendBroadcast(Intent("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED").putExtra(CREDENTIALS, booster2))
        idle()
        screen.start().resume(); idle()
        val message = screen.get().getString(R.string.message_disconnect_on_setting)
        assertEquals(message, dialogMessage(screen.get(), "Disconnectiononsetting_tag"))
        // After recreation the dialog is restored and only one AbstractSetupFragment exists, so
        // recreation does not add a second setup fragment.
        screen.recreate(); idle()
        assertEquals(message, dialogMessage(screen.get(), "Disconnectiononsetting_tag"))
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is AbstractSetupFragment })
    }

    private fun launch(booster: DeviceCredentials, list: MuscleGroupList): ActivityController<DeviceSetupActivity> {
        // A copy of the credentials goes into the intent; the group ids go under the MUSCLE_GROUP
        // key and the whole list under MUSCLE_GROUP_LIST.
        val intent = Intent(TestSupport.context, DeviceSetupActivity::class.java)
            .putExtra(CREDENTIALS, booster.copy())
            .putExtra(BATTERY_LEVEL, "85")
            .putIntegerArrayListExtra("club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP", list.activeMuscleGroups)
            .putExtra(MUSCLE_GROUP_LIST, list)
        // setup() runs create through resume, and idle() then runs what those steps posted.
        return Robolectric.buildActivity(DeviceSetupActivity::class.java, intent).setup().also { idle() }
    }

    private fun start(booster: DeviceCredentials, list: MuscleGroupList) = launch(booster, list).get()
}

/**
 * Extra key for DeviceCredentials, used both in intents and in the battery and disconnect
 * broadcasts.
 */
const val CREDENTIALS = "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials"

/**
 * Runs every task queued on the main looper; without it, handlers posted by clicks and selections
 * would not have run when a test asserts.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The device preferences file the setup screen writes names, channels and products to.
 */
fun prefs() = TestSupport.context.getSharedPreferences(TestSupport.context.getString(R.string.preferences_devices), Context.MODE_PRIVATE)

fun result(activity: Activity): Intent = shadowOf(activity).resultIntent

/** The Up arrow of the setup toolbar. */
fun up(activity: Activity) {
    // The Up arrow is the toolbar's only ImageButton child; single() fails if there are none or
    // several.
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
    idle()
}

/** Whether the drop-down lets the user pick this position. */
fun Spinner.offers(position: Int) = (adapter as android.widget.ListAdapter).isEnabled(position)

fun latestPopup() = shadowOf(TestSupport.context as Application).latestPopupWindow

fun tooltip(): String = (latestPopup().contentView as TextView).text.toString()

/**
 * Finds the dialog fragment by tag; a missing tag fails on the cast.
 */
fun dialogMessage(activity: androidx.fragment.app.FragmentActivity, tag: String): String =
    ((activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog)
        .findViewById<TextView>(android.R.id.message)!!.text.toString()

fun clickDialog(activity: androidx.fragment.app.FragmentActivity, tag: String, button: Int) {
    ((activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog).getButton(button).performClick()
    idle()
}
