/*
 * Exercises the SDK's communicators, current-sense testers, scanner, command queue and service
 * against simulated boosters from Boosters, with the test acting as the app. setUp resets process
 * state and installs the simulation before each test. connect binds the service and registers a
 * receiver that records every SDK broadcast in broadcasts and forwards it to a per-test route. It
 * then sends the booster's credentials to the service. Communicators are built on the returned
 * Messenger, and tests that need parsed data route matching broadcasts back into the
 * communicator's handle methods. Boosters.settle or settleFor follows each action so queued work
 * and booster answers run before asserting.
 */
package club.obvotec.antelopeNative.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.bluetooth.BluetoothGatt
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopesdk.bluetooth.BleCommandQueueForDevice
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.eightCh.Booster8ChCommunicator
import club.obvotec.antelopesdk.bluetooth.BluetoothBoosterCommunicator.twoCh.Booster2ChCommunicatorV1
import club.obvotec.antelopesdk.bluetooth.BoosterBroadcastFilter
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.Testing.CurrentSenseChannelTester
import club.obvotec.antelopesdk.bluetooth.Testing.CurrentSensingDecisionListener
import club.obvotec.antelopesdk.bluetooth.Testing.EighChCurrentSenseTester
import club.obvotec.antelopesdk.bluetooth.Testing.EightChCurrentSenseTester3to8
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.ScanResultTransferee
import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.NotificationBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel.Notification8ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups
import club.obvotec.antelopesdk.bluetooth.devicescanning.AntelopeBluetoothLeScanner
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.standin.booster.Booster
import club.obvotec.standin.booster.Boosters
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * The SDK rules the connect jobs rest on, run against the booster stand-in through the app's
 * AntelopeBleService (the test takes the part of the app: it connects and routes the broadcasts).
 */
@RunWith(RobolectricTestRunner::class)
class BoosterSdkRulesTest {
    /**
     * Extra key under which broadcasts and the service message carry DeviceCredentials; routes
     * filter on its address to tell boosters apart.
     */
    private val creds = "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials"
    /**
     * Action of device information broadcasts; connect adds it to the SDK's intent filter, and the
     * eight-channel route sends it to handleDeviceInformationNotification.
     */
    private val dis = "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DeviceInformationServiceAvailable"
    /**
     * Action of eight-channel data broadcasts; it is routed to
     * Booster8ChCommunicator.handleNotification and is also used to build intents fed to it
     * directly.
     */
    private val data8 = "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.Booster8ChannelDataAvailable"
    /**
     * Every broadcast received by any receiver registered in connect, in arrival order; the
     * battery assertion searches it from the end.
     */
    private val broadcasts = mutableListOf<Intent>()

    /**
     * Runs before each test so that no connection, registered state or booster from an earlier
     * test carries over.
     */
    @Before fun setUp() { TestSupport.resetProcessState(); Boosters.install() }

    /**
     * Builds the credentials that the service and communicators use from the booster's address,
     * name and type.
     */
    private fun Booster.credentials() = DeviceCredentials(address, name, type)

    /** Connects [b] through the service, as the scan screen does; its broadcasts go to [route]. */
    private fun connect(b: Booster, route: (Intent) -> Unit = {}): Messenger {
        val messenger = Messenger(Boosters.service.onBind(Intent()))
        // Each call registers one more receiver with the same filter, so after two connects every
        // broadcast is recorded twice and passed to both routes.
        TestSupport.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { broadcasts += i; route(i) }
        }, BoosterBroadcastFilter.getAntelopeIntentFilter().apply { addAction(dis) })
        // Puts the credentials under the creds key in a message with what 3 and sends it; settle
        // then lets the service and booster finish before the Messenger is returned.
        messenger.send(Message.obtain(null, 3).apply { data = Bundle().apply { putParcelable(creds, b.credentials()) } })
        Boosters.settle()
        return messenger
    }

    /**
     * A dynamic proxy implementing interface T whose every call returns null, for listeners the
     * test does not check; this only suits methods returning Unit or objects, since null cannot be
     * unboxed to a primitive.
     */
    private inline fun <reified T> listener(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * Turns ints into bytes by truncation, so values above 127 wrap to negative bytes.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test fun twoChannelWriteLayoutAndIntensitySteps() {
        val two = Boosters.twoChannel()
        val comm = Booster2ChCommunicatorV1(two.credentials(), connect(two)).apply {
            setMuscleGroups(mutableListOf(MuscleGroup(true, true, 7, 1, two.address, "EMS"), MuscleGroup(true, true, 8, 2, two.address, "EMS")))
            setNotificationListener(listener<Booster2ChCommunicatorV1.Booster2ChNotificationListener>())
        }
        comm.start() // sends the channels still switched off at 7, see report
        // channel 1 write after each step: length, switch byte 0, intensity byte 8, byte 10
        val steps = listOf(comm::increaseIntensity, comm::increaseIntensity, comm::decreaseIntensity, comm::decreaseIntensity)
        // Each step runs and settles, and the latest channel 1 write is cut down to the four
        // values named above. The expected rows show the first increase switching byte 0 on at 7
        // and the second raising byte 8 to 8. The first decrease returns it to 7, and the second
        // switches off with intensity 0, with length 11 and byte 10 unchanged throughout.
        val written = steps.map { step ->
            step(); Boosters.settle()
            two.writesTo(BoosterUuids.UUID_BOOSTER_CHANNEL_1).last().let { listOf(it.size, it[0].toInt(), it[8].toInt(), it[10].toInt()) }
        }
        assertEquals(listOf(listOf(11, 1, 7, 1), listOf(11, 1, 8, 1), listOf(11, 1, 7, 1), listOf(11, 0, 0, 1)), written)
        // channel 2 at the maximum 50 is not raised, and nothing more is written
        comm.sendChannelIntensity(2, 50); Boosters.settle()
        // Total write count taken after channel 2 is set to 50; the increase below must add no
        // write to either channel.
        val count = two.writes().size
        comm.increaseIntensity(); Boosters.settle()
        assertEquals(count, two.writes().size)
        // Byte 8 of channel 2's last write still holds the 50 set directly.
        assertEquals(50, two.writesTo(BoosterUuids.UUID_BOOSTER_CHANNEL_2).last()[8].toInt())
    }

    @Test fun eightChannelIntensityFrame() {
        val eight = Boosters.eightChannel()
        // Default suit groups for this booster; index 1 is deselected and index 2 is preset to
        // 100, so one frame shows both a skipped channel and a capped one.
        val groups = MuscleGroups.getListOfMuscleGroups8CH(MuscleGroups.SUIT, eight.address)
        groups[1].isSelected = false
        groups[2].intensity = 100
        val comm = Booster8ChCommunicator(eight.credentials(), connect(eight)).apply {
            setMuscleGroups(groups); setNotificationListener(listener<Booster8ChCommunicator.Booster8ChNotificationListener>())
        }
        // The frame has length 10 with the intensities at bytes 2 to 9. The deselected second
        // channel stays 0 and the third stays 100, while the selected others rise to 1.
        // eight.intensities confirms the booster stored the same eight values.
        comm.increaseIntensity(); Boosters.settle()
        assertArrayEquals(bytes(11, 0, 1, 0, 100, 1, 1, 1, 1, 1), eight.writes().last())
        assertEquals(listOf(1, 0, 100, 1, 1, 1, 1, 1), eight.intensities.toList())
        // The decrease lowers every selected channel by one, taking the third from 100 to 99 and
        // the others from 1 to 0, while the deselected one stays 0.
        comm.decreaseIntensity(); Boosters.settle()
        assertArrayEquals(bytes(11, 0, 0, 0, 99, 0, 0, 0, 0, 0), eight.writes().last())
    }

    @Test fun batteryAndDeviceInformationReadsAreParsed() {
        // Battery level 200 must come back as the string 200, and these device information bytes
        // are expected to parse into the eight values asserted below.
        val two = Boosters.twoChannel().apply { batteryLevel = 200; deviceInformation = bytes(0x45, 1, 2, 1, 2, 3, 1, 0, 0, 5, 0, 9, 0, 0, 0) }
        var comm2: Booster2ChCommunicatorV1? = null
        // Only broadcasts carrying this booster's address reach comm2; comm2 is still null while
        // connect settles, so anything broadcast then is dropped by the safe call.
        val m2 = connect(two) { if (it.getParcelableExtra<DeviceCredentials>(creds)?.deviceAddress == two.address) comm2?.handleNotification(it) }
        comm2 = Booster2ChCommunicatorV1(two.credentials(), m2).apply { setNotificationListener(listener<Booster2ChCommunicatorV1.Booster2ChNotificationListener>()) }
        // Both reads are queued before a single settle, so both answers arrive and are parsed
        // within it.
        comm2.readBatteryService(); comm2.readDeviceInformation(); Boosters.settle()
        val info = comm2.dataPresenter.deviceInformation
        assertEquals(listOf("200", "E", "258", "123", "256", "5", "9", "2"), listOf(comm2.dataPresenter.batteryLevel.toString(), info.productName,
            info.deviceNameOrNumber, info.activationDate, info.runningHours, info.chargeCycles.toString(), info.firmwareRevision, info.channelCount.toString()))

        val eight = Boosters.eightChannel().apply { batteryLevel = 35 }
        var comm8: Booster8ChCommunicator? = null
        // Device information and eight-channel data broadcasts go to separate handlers; other
        // actions, such as the battery broadcast, are only recorded in broadcasts.
        val m8 = connect(eight) { if (it.action == dis) comm8?.handleDeviceInformationNotification(it) else if (it.action == data8) comm8?.handleNotification(it) }
        comm8 = Booster8ChCommunicator(eight.credentials(), m8).apply { setNotificationListener(listener<Booster8ChCommunicator.Booster8ChNotificationListener>()) }
        comm8.sendPassword("0000"); Boosters.settle()
        // The reads are queued only after the password write has settled.
        comm8.readBatteryService(); comm8.readDeviceInfos(); Boosters.settle()
        assertEquals("FW 2.0", comm8.dataPresenter.deviceInformation.firmwareRevision)
        // Battery is checked in the newest battery broadcast for this booster's address, with -1
        // as the default so a missing extra fails the assertion.
        assertEquals(35, broadcasts.last { it.action!!.endsWith("BatteryLevelDataAvailable") && it.getParcelableExtra<DeviceCredentials>(creds)!!.deviceAddress == eight.address }
            .getIntExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: batteryData", -1))
    }

    // The testers of Testing/ as their caller runs them; the booster computes current from the intensities it got.
    @Test fun currentSenseTestersAgainstEightChannelBooster() {
        // The loads at index 1 and 2 are expected to make channel 2 read no connection, with value
        // equal to base 100, and channel 3 read a short circuit, while the others read connected.
        val eight = Boosters.eightChannel().apply { channelLoad[1] = 0; channelLoad[2] = 100 }
        var comm: Booster8ChCommunicator? = null
        // Only eight-channel data broadcasts are fed to comm, which is still null while connect
        // settles.
        val m = connect(eight) { if (it.action == data8) comm?.handleNotification(it) }
        comm = Booster8ChCommunicator(eight.credentials(), m)
        val seen = mutableListOf<String>()
        CurrentSenseChannelTester(comm, object : CurrentSenseChannelTester.CurrentSenseChannelTestListener {
            override fun onCurrentSenseValues(channel: Int, min: Int, max: Int) { seen += "ch$channel $min $max" }
            override fun onAverageValues(avgMin: Int, avgMax: Int, testCyles: Int) { seen += "avg $avgMin $avgMax $testCyles" }
        }).testChannel(1, 5, 2)
        // 2500 ms lets one channel test report. The listener is then removed, and 3000 more ms
        // must add nothing, so seen holds exactly one channel line and one average over 1 cycle.
        Boosters.settleFor(2500)
        comm.removeCurrentSenseListener()
        Boosters.settleFor(3000)
        assertEquals(listOf("ch1 150 200", "avg 150 200 1"), seen)

        seen.clear()
        // One object serves both tester interfaces, and each callback appends a line of channel,
        // verdict, base and value.
        val decisions = object : EightChCurrentSenseTester3to8.OnCurrentSensingDecision3to8, CurrentSensingDecisionListener {
            override fun onCurrentSenseHighTest(baseValue: Int, currentValue: Int) { seen += "all $baseValue $currentValue" }
            override fun onTestingFinished() { seen += "finished" }
            override fun onConnected(c: Int, base: Int, value: Int) { seen += "$c connected $base $value" }
            override fun onNoConnection(c: Int, base: Int, value: Int) { seen += "$c no connection $base $value" }
            override fun onShortCircuit(c: Int, base: Int, value: Int) { seen += "$c short circuit $base $value" }
        }
        // each tester runs twice without cancel; the second run starts again from channel 1
        EightChCurrentSenseTester3to8(comm, decisions).apply { repeat(2) { testCurrent(); Boosters.settleFor(60_000) } }
        val run3to8 = listOf("1 connected 100 130", "2 no connection 100 100", "3 short circuit 100 400") +
            (4..8).map { "$it connected 100 130" } + listOf("all 6500 12900", "finished")
        assertEquals(run3to8 + run3to8, seen)

        seen.clear()
        // The same booster loads are run with the other tester and its four arguments. Connected
        // channels read 160 instead of 130 and the short circuit 700 instead of 400, because the
        // booster derives current from the intensities each tester sends. cancel runs only after
        // both runs.
        EighChCurrentSenseTester(comm, decisions).apply { repeat(2) { testCurrent(3, 2, 110, 300); Boosters.settleFor(60_000) }; cancel() }
        val run = listOf("1 connected 100 160", "2 no connection 100 100", "3 short circuit 100 700") +
            (4..8).map { "$it connected 100 160" } + listOf("all 580 1060", "finished")
        assertEquals(run + run, seen)
    }

    // A booster and another device advertise; the scan screen's filter flag decides what is reported.
    @Test fun scannerReportsOtherDevicesOnlyWithTheBoosterFilterOff() {
        // The booster advertises once created; other is a hand-built scan result for an address
        // that no booster uses.
        val two = Boosters.twoChannel()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val other = ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), ScanRecord.parseFromBytes(byteArrayOf(2, 1, 6)), -60, 0L)
        // Runs a full scan once with the filter off and once with it on, collecting the reported
        // addresses of each.
        val reported = listOf(true, false).map { filterOff ->
            val seen = mutableListOf<String>()
            val scanner = AntelopeBluetoothLeScanner(object : ScanResultTransferee {
                override fun getContext() = TestSupport.context
                override fun onDeviceFound(device: BluetoothDevice, rssi: Int, scanRecord: ScanRecord) { seen += device.address }
                override fun isBoosterFilterOff() = filterOff
                override fun onScanFailed(errorCode: Int) {}
            })
            scanner.scanLeDevice(); Boosters.settle()
            // The scan must have started exactly one platform scan. Settle has already delivered
            // the booster's result, and now the foreign result is fed straight into that scan's
            // callback.
            shadowOf(adapter.bluetoothLeScanner).activeScans.single().scanCallback()!!.onScanResult(1, other)
            scanner.stopScan()
            seen
        }
        // With the filter off both addresses are reported, booster first; with it on only the
        // booster's.
        assertEquals(listOf(listOf(two.address, other.device.address), listOf(two.address)), reported)
    }

    @Test fun credentialsAreEqualByAddressAndUnequalToNullOrOtherTypes() {
        val c = DeviceCredentials("00:1E:C0:00:00:01", "EMS-0001", "EMS")
        // The same address with a different name compares equal, null compares unequal without
        // throwing, and a String holding the same address is not equal.
        assertEquals(listOf(true, false, false), listOf(c.equals(DeviceCredentials(c.deviceAddress, "Mine", "EMS")), c.equals(null), c.equals(c.deviceAddress)))
    }

    /**
     * Reads the service's private connectedGatts list by reflection; single throws unless exactly
     * one connection exists, so tests using it connect one booster.
     */
    private fun wrapper() = ReflectionHelpers.getField<List<AntelopeGattWrapper>>(Boosters.service, "connectedGatts").single()

    // A booster's commands run one after another: the next waits for a descriptor write's answer,
    // and runs on after a missing service or after a clear (disconnect) cut off the running one.
    @Test fun commandQueueRunsTheNextCommandWhenThePreviousIsDone() {
        connect(Boosters.twoChannel())
        // The per-device queue is read from the wrapper's private field so that commands can be
        // queued directly.
        val queue = ReflectionHelpers.getField<BleCommandQueueForDevice>(wrapper(), "bleCommandQueue")
        // A blocking queue with timed polls lets the test wait for commands whatever thread runs
        // them.
        val ran = LinkedBlockingQueue<String>()
        // Test command that records its name and, when finishes is true, dequeues itself at once
        // so the next command runs; with false it stays the running command.
        fun command(name: String, finishes: Boolean = true) = object : BluetoothCommand() {
            override fun execute(gatt: BluetoothGatt) { ran.add(name); if (finishes) queue.dequeueCommand() }
        }
        // Enabling battery notification writes a descriptor, so the next command must wait for
        // that write's answer.
        queue.queueCommand(NotificationBatteryLevelCommand(BoosterUuids.UUID_BATTERY_LEVEL, true, queue))
        queue.queueCommand(command("after descriptor"))
        assertNull(ran.poll(500, MILLISECONDS)) // the answer waits on the main looper
        Boosters.settle()
        assertEquals("after descriptor", ran.poll(1000, MILLISECONDS))
        // The queue must move past a command whose service is absent without the test dequeuing
        // anything.
        queue.queueCommand(Notification8ChBoosterCommand(true, queue)) // no 8-channel service here
        queue.queueCommand(command("after missing service"))
        assertEquals("after missing service", ran.poll(1000, MILLISECONDS))
        // This command never dequeues, so cleared waits behind it.
        queue.queueCommand(command("cut off", finishes = false))
        queue.queueCommand(command("cleared"))
        assertEquals("cut off", ran.poll(1000, MILLISECONDS))
        // Clearing drops both the running cut off and the waiting cleared, so the next command
        // starts at once; the final isEmpty proves cleared never ran.
        queue.clearQueue()
        queue.queueCommand(command("next"))
        assertEquals("next", ran.poll(1000, MILLISECONDS))
        assertTrue(ran.isEmpty())
    }

    @Test fun commandsAfterCloseAndConnectGoOverTheNewConnection() {
        connect(Boosters.twoChannel())
        val w = wrapper()
        // The same wrapper is closed and connected again. The write must go over the gatt returned
        // after the reconnect, whose shadow records the last written bytes.
        w.close(); Boosters.settle()
        w.connectGatt(); Boosters.settle()
        w.writeCommandToChannel(1, bytes(1, 2, 3)); Boosters.settle()
        assertArrayEquals(bytes(1, 2, 3), shadowOf(w.getBluetoothGatt()).latestWrittenBytes)
    }

    // Two boosters connect at once and one never answers: its timeout still reports it.
    @Test fun connectionTimeoutOfASilentBoosterSurvivesAnothersConnect() {
        // No simulated booster has this address, so its connection never gets an answer.
        val silent = DeviceCredentials("00:1E:C0:00:00:99", "EMS-0099", "EMS")
        // Sends the credentials on a separate binding before the answering booster connects
        // through connect.
        Messenger(Boosters.service.onBind(Intent())).send(Message.obtain(null, 3).apply { data = Bundle().apply { putParcelable(creds, silent) } })
        connect(Boosters.twoChannel())
        // 16 000 ms of settling must let the silent connection's timeout fire even though another
        // booster connected in between.
        Boosters.settleFor(16_000)
        val notPossible = shadowOf(TestSupport.context as Application).broadcastIntents.filter { it.action!!.endsWith("BOOSTER_CONNECTION_NOT_POSSIBLE") }
        // Exactly one not-possible broadcast is expected, for the silent address; the answering
        // booster is not reported.
        assertEquals(listOf(silent.deviceAddress), notPossible.map { it.getParcelableExtra<DeviceCredentials>(creds)!!.deviceAddress })
    }

    @Test fun serviceNotificationIsPostedInAChannel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A message with what 10 and the activity as its object; afterwards the service must hold
        // a foreground notification.
        Messenger(Boosters.service.onBind(Intent())).send(Message.obtain(null, 10, activity)); Boosters.settle()
        val channel = shadowOf(Boosters.service).lastForegroundNotification.channelId
        // The notification's channel id must name a channel registered with NotificationManager; a
        // null id fails as well.
        assertNotNull(channel?.let { TestSupport.context.getSystemService(NotificationManager::class.java).getNotificationChannel(it) })
    }

    @Test fun twoChannelAtMaximumStillRaisesTheOtherAndEachChannelKeepsItsBytes() {
        val two = Boosters.twoChannel()
        var uiUpdates = 0
        val comm = Booster2ChCommunicatorV1(two.credentials(), connect(two)).apply {
            setMuscleGroups(mutableListOf(MuscleGroup(true, true, 7, 1, two.address, "EMS"), MuscleGroup(true, true, 8, 2, two.address, "EMS")))
            // Counts notifyUI calls and returns null for every method.
            setNotificationListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Booster2ChCommunicatorV1.Booster2ChNotificationListener::class.java)) { _, m, _ ->
                if (m.name == "notifyUI") uiUpdates++; null })
            setProgram(0)
        }
        // Channel 1 is set to the maximum 50 right before the increase, without a settle in
        // between.
        comm.start(); comm.sendChannelIntensity(1, 50)
        comm.increaseIntensity(); Boosters.settle()
        // After the increase, channel 1 still holds 50, channel 2's last write holds 8, and
        // notifyUI was called twice.
        assertEquals(listOf(50, 8, 2), listOf(two.writesTo(BoosterUuids.UUID_BOOSTER_CHANNEL_1).last()[8].toInt(), two.writesTo(BoosterUuids.UUID_BOOSTER_CHANNEL_2).last()[8].toInt(), uiUpdates))
        // Pausing and resuming must write channel 1 again switched on, with byte 0 at 1 and its
        // intensity 50 kept.
        comm.pause(); comm.resume(); Boosters.settle()
        assertEquals(listOf(1, 50), two.writesTo(BoosterUuids.UUID_BOOSTER_CHANNEL_1).last().let { listOf(it[0].toInt(), it[8].toInt()) })
    }

    @Test fun eightChannelNotificationsAfterTheListenerIsRemoved() {
        val eight = Boosters.eightChannel()
        // The Messenger goes to a plain main-looper handler rather than the service, so no booster
        // is connected and notifications are fed in by hand.
        val comm = Booster8ChCommunicator(eight.credentials(), Messenger(Handler(Looper.getMainLooper()))).apply {
            setMuscleGroups(MuscleGroups.getListOfMuscleGroups8CH(MuscleGroups.SUIT, eight.address))
            setNotificationListener(listener<Booster8ChCommunicator.Booster8ChNotificationListener>())
        }
        // 1500 ms lets the work queued by start run before the listener is removed.
        comm.start(); Boosters.settleFor(1500)
        comm.removeNotificationListener()
        for (b in listOf(bytes(106, 0, 0, 5, 5, 5, 5, 5, 5, 5, 5), bytes(104))) // reconnected while running, impulse feedback
            comm.handleNotification(Intent(data8).putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", b))
        // With the listener removed, the notifications are still applied: channel 8's intensity in
        // dataPresenter is 5.
        assertEquals(5, comm.dataPresenter.getIntensity(8))
    }
}
