// Stand-in for the EMS booster device, test scope only: installs boosters (Booster) on
// Robolectric's Bluetooth shadows (adapter, LE scanner, device, GATT, manager), so the app finds
// them by scanning and connects to them through its own AntelopeBleService.
package club.obvotec.standin.booster

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import club.obvotec.antelopesdk.bluetooth.AntelopeBleService
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.IdentityHashMap
import java.util.UUID

/**
 * Entry point of the stand-in. In a test: [install] first (before the activity starts), then
 * [twoChannel] / [eightChannel] to put boosters in reach, then drive the app and call [settle]
 * (or [settleFor]) after each step.
 */
object Boosters {

    private val boosters = mutableListOf<Booster>()
    private val advertisements = mutableMapOf<String, ScanResult>()
    private val reported = IdentityHashMap<Any, MutableSet<String>>()

    /** The app's bound AntelopeBleService of this test. */
    lateinit var service: AntelopeBleService
        private set

    /**
     * Phone side of the set-up: Bluetooth on, location permission granted (unless
     * [locationGranted] is false), and the app's own AntelopeBleService created and served to
     * bindService (Robolectric does not run services by itself).
     */
    @JvmStatic
    @JvmOverloads
    fun install(locationGranted: Boolean = true) {
        boosters.clear()
        advertisements.clear()
        reported.clear()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(adapter()).setEnabled(true)
        if (locationGranted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        service = Robolectric.buildService(AntelopeBleService::class.java).create().get()
        val intent = Intent(app, AntelopeBleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AntelopeBleService::class.java), service.onBind(intent))
    }

    /** A 2-channel booster ("EMS"), in reach and advertising: each scan the app starts finds it (at the next settle). */
    @JvmStatic
    @JvmOverloads
    fun twoChannel(name: String = "EMS-0001", address: String = "00:1E:C0:00:00:01"): Booster =
        add(Booster("EMS", address, name, ""), BoosterUuids.UUID_BOOSTER_2CH_SERVICE)

    /** An 8-channel booster ("EMS8") holding [password], in reach and advertising. */
    @JvmStatic
    @JvmOverloads
    fun eightChannel(name: String = "EMS8-0001", address: String = "00:1E:C0:00:00:08", password: String = "0000"): Booster =
        add(Booster("EMS8", address, name, password), BoosterUuids.UUID_BOOSTER_8CH_SERVICE)

    /** The installed boosters. */
    @JvmStatic
    fun all(): List<Booster> = boosters.toList()

    /**
     * Runs what is due on the main looper until the app and the boosters are quiet: the SDK's
     * command threads idle and nothing more due. The clock does not move.
     */
    @JvmStatic
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 5000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            looper.idle()
            val found = advertise()
            boosters.forEach { it.noticeClosed() }
            if (!found && looper.isIdle && pendingCommands() == 0 && !commandThreadBusy()) quiet++ else quiet = 0
            Thread.sleep(1)
        }
        if (quiet < 3) println("Boosters.settle: not quiet after 5 s")
    }

    /** Moves the clock on by [millis] in steps of 50 ms, settling after each step. */
    @JvmStatic
    fun settleFor(millis: Long) {
        settle()
        var left = millis
        while (left > 0) {
            val step = minOf(left, 50L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            settle()
            left -= step
        }
    }

    internal fun adapter(): BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    private fun add(booster: Booster, serviceUuid: UUID): Booster {
        boosters.add(booster)
        val device = adapter().getRemoteDevice(booster.address)
        shadowOf(device).setName(booster.name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> booster.attach(gatt) }
        val record = ScanRecord.parseFromBytes(advertisement(serviceUuid, booster.name))
        // Every report carries a fixed RSSI of -50 and a timestamp of 0, where a real scan reports
        // the measured signal and receive time.
        advertisements[booster.address] = ScanResult(device, record, -50, 0L)
        return booster
    }

    /** Reports each booster in reach once to each scan running (a scan started anew finds them again). */
    private fun advertise(): Boolean {
        val scanner = adapter().bluetoothLeScanner ?: return false
        var found = false
        shadowOf(scanner).activeScans.forEach { scan ->
            val callback = scan.scanCallback() ?: return@forEach
            val seen = reported.getOrPut(scan) { mutableSetOf() }
            boosters.filter { it.inRange && seen.add(it.address) }.forEach {
                found = true
                // A real ALL_MATCHES scan keeps reporting each advertisement it hears; here a
                // booster is reported once per scan.
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisements[it.address])
            }
        }
        return found
    }

    /** Flags, the complete list of 128-bit service UUIDs (the booster service) and the complete local name. */
    private fun advertisement(serviceUuid: UUID, name: String): ByteArray {
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(serviceUuid.leastSignificantBits).putLong(serviceUuid.mostSignificantBits).array()
        val nameBytes = name.toByteArray()
        return byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid + byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
    }

    /** Connection state as BluetoothManager.getConnectionState reports it. */
    internal fun setConnected(device: BluetoothDevice, connected: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)
        val list = ReflectionHelpers.getField<MutableList<Any>>(shadowOf(manager), "bleDevices")
        list.removeIf { ReflectionHelpers.callInstanceMethod<BluetoothDevice>(it, "device").address == device.address }
        if (connected) shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
    }

    // GATT commands the SDK queued and not yet finished (each booster's BleCommandQueueForDevice).
    private fun pendingCommands(): Int {
        if (!this::service.isInitialized) return 0
        val wrappers = ReflectionHelpers.getField<List<Any>>(service, "connectedGatts").toList()
        return wrappers.sumOf { w ->
            val queue = ReflectionHelpers.getField<Any>(w, "bleCommandQueue")
            val commands = ReflectionHelpers.getField<java.util.LinkedList<*>>(queue, "mCommandQueue")
            synchronized(commands) { commands.size }
        }
    }

    // The SDK runs each booster's GATT commands on a thread of its own (a pool thread).
    private fun commandThreadBusy() = Thread.getAllStackTraces().keys.any {
        it.name.startsWith("pool-") && it.state == Thread.State.RUNNABLE
    }
}
