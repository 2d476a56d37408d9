/*
 * Drives MainActivity's booster connect screen under Robolectric, with the app's bound service and
 * simulated boosters from Boosters. It checks scanning, the connect rules on a tap, password
 * handling, the hand-off to setup and the dialogs. Helpers act as the user: launch creates and
 * settles the activity, row lays out the list and finds a row by address, and tap clicks a row and
 * returns any activity that started. done feeds DeviceSetupActivity's OK result back. dialog idles
 * the main looper so pending fragment transactions commit before the tag lookup, and every action
 * is followed by Boosters.settle.
 */
package club.obvotec.antelopeNative.connect

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.Util.TextMessageDialogFragment
import club.obvotec.antelopeNative.Util.getConnectActivityIntent
import club.obvotec.antelopeNative.Util.getPassword8ch
import club.obvotec.antelopeNative.Util.save8chPassword
import club.obvotec.antelopeNative.connect.boostersetup.DeviceSetupActivity
import club.obvotec.antelopeNative.connect.boostersetup.PasswordDialogFragment
import club.obvotec.antelopesdk.bluetooth.AbstractUITemplates.BluetoothDeclinedDialog
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.standin.booster.Booster
import club.obvotec.standin.booster.Boosters
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** The connect jobs of MainActivity, with the app's bound AntelopeBleService and the booster stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobsTest {
    /**
     * Extra key for DeviceCredentials in setup intents, results and broadcasts.
     */
    private val creds = "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials"
    /**
     * Class name compared against started intents to recognise the setup screen.
     */
    private val setupName = DeviceSetupActivity::class.java.name

    @Before fun setUp() { TestSupport.resetProcessState(); Boosters.install() }

    /**
     * Defaults to the connect intent, which the scan tests expect to start a scan on launch; a
     * plain MainActivity intent does not.
     */
    private fun launch(intent: Intent = getConnectActivityIntent(TestSupport.context)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { Boosters.settle() }

    private fun start() = launch().get()

    private fun row(a: MainActivity, address: String): View? {
        val list = a.findViewById<RecyclerView>(R.id.list)
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create its child
        // views, which exist only after a layout pass; only rows that fit that height can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Matches on the address text, so the first row showing that address wins, and null means
        // the booster is not listed.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.device_address).text == address }
    }

    /**
     * A booster counts as checked only when its row exists and the checkmark is VISIBLE; a missing
     * row counts as unchecked.
     */
    private fun checked(a: MainActivity, b: Booster) = row(a, b.address)?.findViewById<View>(R.id.iv_device_checkmark)?.visibility == View.VISIBLE

    /** Taps the booster's row; returns the activity started then (setup), if any. */
    private fun tap(a: MainActivity, b: Booster): Intent? {
        // The !! fails the test when the booster is not listed.
        row(a, b.address)!!.performClick()
        Boosters.settle()
        // nextStartedActivity also consumes the intent, so a later call returns null unless
        // another activity was started.
        return shadowOf(a).nextStartedActivity
    }

    /** Setup ends with OK and the chosen muscle groups, as DeviceSetupActivity returns it. */
    private fun done(a: MainActivity, setup: Intent, b: Booster, vararg groups: Int) {
        // The result carries the booster's credentials and the group numbers as an integer list
        // extra, delivered as the answer to the given setup intent.
        shadowOf(a).receiveResult(setup, Activity.RESULT_OK, Intent().putExtra(creds, DeviceCredentials(b.address, b.name, b.type))
            .putIntegerArrayListExtra("club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP", ArrayList(groups.toList())))
        Boosters.settle()
    }

    private fun <T> dialog(a: MainActivity, tag: String): T {
        // Idling first runs pending fragment transactions, so a dialog shown by the last action
        // can be found.
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST") return a.supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun press(f: DialogFragment, which: Int) {
        (f.dialog as AlertDialog).getButton(which).performClick()
        Boosters.settle()
    }

    private fun Intent.booster() = getParcelableExtra<DeviceCredentials>(creds)!!

    @Test fun scanListsBoostersByNameAndAddressOnPullToRefresh() {
        Boosters.twoChannel(); Boosters.eightChannel()
        val a = launch(Intent(TestSupport.context, MainActivity::class.java)).get()
        assertNull(row(a, "00:1E:C0:00:00:01"))
        // The pull-to-refresh gesture is replaced by calling the layout's private listener field
        // directly.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(a.findViewById(R.id.swiperefresh), "mListener").onRefresh()
        Boosters.settle()
        // Rows are read in the order Boosters.all returns, and each row must show the name
        // alongside the address.
        val rows = Boosters.all().map { b -> row(a, b.address)!!.let { it.findViewById<TextView>(R.id.device_name).text.toString() + " " + b.address } }
        assertEquals(listOf("EMS-0001 00:1E:C0:00:00:01", "EMS8-0001 00:1E:C0:00:00:08"), rows)
    }

    @Test fun boosterWithoutACachedNameIsListedByItsAdvertisedName() {
        val two = Boosters.twoChannel()
        // With the shadow device's cached name cleared, the row is expected to show the name the
        // booster advertises.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(two.address)).setName(null)
        assertEquals(two.name, row(start(), two.address)!!.findViewById<TextView>(R.id.device_name).text.toString())
    }

    @Test fun aScanStartedAgainRunsItsFullPeriod() {
        val a = start()                                                  // scans for 20 s from the start
        // 15 000 ms in, five seconds of the first scan period are left.
        Boosters.settleFor(15_000)
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(a.findViewById(R.id.swiperefresh), "mListener").onRefresh()
        // At 25 s from launch the first period is over, so the booster below can only be found if
        // the refresh began a new 20 s period.
        Boosters.settleFor(10_000)
        val two = Boosters.twoChannel()                                  // switched on 10 s into the new scan
        Boosters.settle()
        assertTrue(row(a, two.address) != null)
    }

    // device ready -> battery read -> setup, once per booster; the 8-channel booster gets the stored password
    @Test fun twoAndEightChannelBoostersReachSetupOnceEach() {
        // The battery level 55 must reach setup as a string extra.
        val two = Boosters.twoChannel().apply { batteryLevel = 55 }
        val eight = Boosters.eightChannel(password = "1234")
        // The stored password is what the app is expected to send without asking.
        save8chPassword(TestSupport.context, eight.address, "1234")
        val a = start()
        val setup = tap(a, two)!!
        assertEquals(setupName, setup.component!!.className)
        assertEquals("55", setup.getStringExtra("club.obvotec.antelopenative.Connect.BoosterSetup.BATTERY_LEVEL"))
        // No second activity was started for the same booster.
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(two.isConnected && checked(a, two))
        done(a, setup, two, 7, 8)
        val setup8 = tap(a, eight)!!
        assertEquals(eight.address, setup8.booster().deviceAddress)
        assertNull(shadowOf(a).nextStartedActivity)
        // The only write to the eight-channel booster is one six-byte frame that ends in the
        // digits of the stored password 1234.
        assertArrayEquals(byteArrayOf(0xC9.toByte(), 9, 1, 2, 3, 4), eight.writes().single())
        assertTrue(eight.isUnlocked && checked(a, eight))
    }

    @Test fun refusedDefaultPasswordIsAskedForAndTheTypedOneSaved() {
        val eight = Boosters.eightChannel(password = "4321")
        val a = start()
        // No setup starts while the default is refused; the single write ends in four zeros,
        // against the booster's 4321.
        assertNull(tap(a, eight))
        assertArrayEquals(byteArrayOf(0xC9.toByte(), 9, 0, 0, 0, 0), eight.writes().single())
        val d = dialog<PasswordDialogFragment>(a, "PASSWORD_DIALOG")
        // All four digits are typed into the first digit field.
        d.dialog!!.findViewById<EditText>(R.id.et_password_diget_1).setText("4321")
        press(d, BUTTON_POSITIVE)
        assertEquals(setupName, shadowOf(a).nextStartedActivity.component!!.className)
        // The accepted password is saved under the booster's address.
        assertEquals("4321", getPassword8ch(TestSupport.context, eight.address))
    }

    @Test fun setupOfTheFirstOfTwoTwoChannelBoostersOpensFromItsRow() {
        // A second two-channel booster with its own name and address.
        val first = Boosters.twoChannel(); val second = Boosters.twoChannel("EMS-0002", "00:1E:C0:00:00:02")
        val a = start()
        done(a, tap(a, first)!!, first, 7, 8)
        done(a, tap(a, second)!!, second, 6, 10)
        // The setup button on the first row must open setup for the first booster, not for the one
        // set up last.
        row(a, first.address)!!.findViewById<View>(R.id.ibt_connect_setup).performClick()
        Boosters.settle()
        assertEquals(first.address, shadowOf(a).nextStartedActivity.booster().deviceAddress)
    }

    // onDeviceSelected: boosters connected before (as the service reports them), upper-body group in use, tapped type
    @Test fun connectRulesOfOnDeviceSelected() {
        // Each case gives the types already connected, whether the upper-body group 2 is in use,
        // and the tapped type, paired with the expected outcome. For example, EMS and EMS8
        // connected then tapping EMS gives can not, while one EMS with the upper-body group then
        // tapping EMS8 gives not usable.
        val cases = listOf(
            Triple(listOf<String>(), false, "EMS") to "connects", Triple(listOf("EMS"), false, "EMS") to "connects",
            Triple(listOf("EMS8"), false, "EMS") to "connects", Triple(listOf("EMS", "EMS8"), false, "EMS") to "can not",
            Triple(listOf<String>(), false, "EMS8") to "connects", Triple(listOf("EMS"), false, "EMS8") to "connects",
            Triple(listOf("EMS", "EMS"), false, "EMS8") to "can not", Triple(listOf("EMS8"), false, "EMS8") to "can not",
            Triple(listOf("EMS"), true, "EMS8") to "not usable")
        val outcomes = cases.mapIndexed { i, (case, _) ->
            val (before, upperBody, type) = case
            // Index i gives each case a booster with its own name and address.
            val b = if (type == "EMS") Boosters.twoChannel("EMS-1$i", "00:1E:C0:00:1$i:01") else Boosters.eightChannel("EMS8-1$i", "00:1E:C0:00:1$i:08")
            val c = launch(); val a = c.get()
            // Earlier connections are handed over as the service would report them, each with an
            // address built from i and j.
            a.onHandleConnectedDeviceInfos(ArrayList(before.mapIndexed { j, t -> DeviceCredentials("AA:00:00:00:$i$j:00", "B$j", t) }))
            if (upperBody) a.onHandleMuscleGroupList(MuscleGroupList().apply { add(MuscleGroup(true, true, 2, 1, "AA:00", "EMS")) })
            Boosters.settle()
            row(a, b.address)!!.performClick()
            Boosters.settle()
            val fm = a.supportFragmentManager
            // The outcome is read from which dialog is showing, checked in this order; connected
            // with neither dialog means connects, and nothing is expected in no case.
            val outcome = when {
                fm.findFragmentByTag("TextMessiage_dialog_tag") is TextMessageDialogFragment -> "can not"
                fm.findFragmentByTag("DisconnectDialog_TAG") is DisconnectDialogFragment -> "not usable"
                b.isConnected -> "connects"
                else -> "nothing"
            }
            // Each activity is torn down before the next case launches its own.
            c.pause().stop().destroy()
            outcome
        }
        assertEquals(cases.map { it.second }, outcomes)
    }

    @Test fun notUsableBoosterOffersOkOrDisconnect() {
        val two = Boosters.twoChannel(); val eight = Boosters.eightChannel(); val other = Boosters.twoChannel("EMS-0003", "00:1E:C0:00:00:03")
        val a = start()
        done(a, tap(a, two)!!, two, 3, 4) // upper arm and abs in use
        tap(a, eight)
        // OK must leave the eight-channel booster disconnected.
        press(dialog(a, "DisconnectDialog_TAG"), BUTTON_POSITIVE) // OK
        assertFalse(eight.isConnected)
        // With groups 1 to 9 reported in use, a further two-channel booster still connects but
        // then shows the dialog.
        a.onHandleMuscleGroupList(MuscleGroupList().apply { (1..9).forEach { add(MuscleGroup(true, true, it, 1, "AA:00", "EMS")) } })
        tap(a, other)
        assertTrue(other.isConnected)
        press(dialog(a, "DisconnectDialog_TAG"), BUTTON_NEGATIVE) // Disconnect
        // Disconnect must both disconnect the booster and clear its checkmark.
        assertFalse(other.isConnected || checked(a, other))
    }

    @Test fun unreachableBoosterGivesConnectionNotPossibleNamingIt() {
        val two = Boosters.twoChannel()
        val screen = launch()
        val a = screen.get()
        // Taken out of range after launch, so it can be tapped but cannot connect.
        two.inRange = false
        tap(a, two)
        val d = dialog<ConnectionNotPossibleDialog>(a, "CONNECTION_NOT_POSSIBLE")
        assertEquals(two.address to two.name, d.booster!!.deviceAddress to d.booster!!.deviceName)
        assertFalse(checked(a, two))
        screen.recreate(); Boosters.settle()                         // rotated: the dialog still names it
        // After recreate, the dialog is looked up on the new activity instance.
        assertEquals(two.address, dialog<ConnectionNotPossibleDialog>(screen.get(), "CONNECTION_NOT_POSSIBLE").booster!!.deviceAddress)
    }

    @Test fun tappingAConnectedBoosterAsksBeforeDisconnecting() {
        val two = Boosters.twoChannel()
        val a = start()
        done(a, tap(a, two)!!, two, 7, 8)
        tap(a, two)
        press(dialog(a, "DISCONNECTING_BOOSTER_WARNING"), BUTTON_NEGATIVE) // No
        assertTrue(two.isConnected && checked(a, two))
        tap(a, two)
        press(dialog(a, "DISCONNECTING_BOOSTER_WARNING"), BUTTON_POSITIVE) // Yes
        // Yes disconnects the booster and also removes its row, rather than only unchecking it.
        assertFalse(two.isConnected)
        assertNull(row(a, two.address))
    }

    @Test fun lostBoosterLeavesTheListAndIsBroadcast() {
        val two = Boosters.twoChannel()
        val a = start()
        done(a, tap(a, two)!!, two, 7, 8)
        // The booster drops the connection by itself, without any tap.
        two.lose()
        Boosters.settle()
        assertNull(row(a, two.address))
        // The app must broadcast DEVICE_DISCONNECTED carrying the lost booster's address.
        assertTrue(shadowOf(TestSupport.context as android.app.Application).broadcastIntents
            .any { it.action == MainActivity.DEVICE_DISCONNECTED && it.booster().deviceAddress == two.address })
    }

    @Test fun refusedBluetoothOrLocationIsExplained() {
        // With Bluetooth off, launching must ask to enable it through an activity started for a
        // result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val a = start()
        val ask = shadowOf(a).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.action)
        // Cancelling that request must show BluetoothDeclinedDialog under the shared text message
        // tag.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertTrue(dialog<Any>(a, "TextMessiage_dialog_tag") is BluetoothDeclinedDialog)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // A second launch with Bluetooth on but both location permissions denied.
        shadowOf(TestSupport.context as android.app.Application).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val b = start()
        val request = shadowOf(b).lastRequestedPermission
        // The request result is delivered by hand with both permissions denied, which must show
        // the explanation dialog.
        b.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertTrue(dialog<Any>(b, "CoarseLocationExplanation_TAG") is TextMessageDialogFragment)
    }
}
