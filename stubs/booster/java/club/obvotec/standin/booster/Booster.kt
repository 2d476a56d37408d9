// Stand-in for the EMS booster device (a BLE peripheral), test scope only. One Booster is one
// device: its GATT database, its answers to what the app sends, and the bytes it received. It runs
// on Robolectric's Bluetooth shadows (ShadowBluetoothDevice, ShadowBluetoothGatt); Boosters installs it.
package club.obvotec.standin.booster

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.UUID

/**
 * A 2-channel ("EMS") or 8-channel ("EMS8") booster. Every answer goes to the app's GATT callback
 * through the main looper, as a real link answers later than the call; use [Boosters.settle].
 *
 * What it answers:
 * - connection (while [inRange]; otherwise the attempt fails with status 133), service discovery,
 *   descriptor writes (a CCCD set to ENABLE_NOTIFICATION_VALUE turns its notifications on);
 * - reads: battery level [batteryLevel], 2-channel device information [deviceInformation],
 *   8-channel Device Information strings [deviceInformationStrings], a channel's last written bytes;
 * - writes: acknowledged (status 0) and kept in [received]. The 8-channel booster also answers
 *   0xC9 0x09 (password) and 0xC9 0x07 (new password) with 0xC9 0x09/0x07 and 1 (correct) or
 *   0 (incorrect), and 0xC8 0x04 (current sense) with 0xC8 0x04 low(2 bytes LE) high(2 bytes LE),
 *   low = 100 + sum(intensity x [channelLoad]) and high = 100 + 2 x that sum. The intensities are
 *   those it received: frames 11 0 i1..i8 and pairs (channel 1..8, intensity).
 * - 8-channel only: until a password is accepted on the current connection it refuses reads
 *   (status GATT_INSUFFICIENT_AUTHENTICATION) and asks for its password with 0x69 0x00 0x01.
 */
class Booster internal constructor(val type: String, val address: String, val name: String, password: String) {

    /** The password the 8-channel booster holds; a test may change it at any time. */
    @Volatile var password: String = password

    /** Battery level in percent, answered to battery reads. */
    @Volatile var batteryLevel: Int = 80

    /** 2-channel device-information characteristic (15 bytes: product, number, date, hours, cycles, firmware at 11). */
    @Volatile var deviceInformation: ByteArray = byteArrayOf(0x45, 0x01, 0x02, 24, 5, 1, 0, 12, 0, 3, 0, 7, 0, 0, 0)

    /** 8-channel Device Information Service strings by characteristic UUID. */
    val deviceInformationStrings: MutableMap<UUID, String> = Collections.synchronizedMap(mutableMapOf(
        BoosterUuids.UUID_SERIAL_NUMBER_STRING to "SN-$address",
        BoosterUuids.UUID_HARDWARE_REVISION_STRING to "HW 1.0",
        BoosterUuids.UUID_FIRMWARE_REVISION_STRING to "FW 2.0",
        BoosterUuids.UUID_SOFTWARE_REVISION_STRING to "SW 3.0",
        BoosterUuids.UUID_MANUFACTURER_NAME_STRING to "Stand-in",
        BoosterUuids.UUID_MODEL_NUMBER_STRING to type))

    /** False: out of reach, connection attempts fail. [lose] sets it. */
    @Volatile var inRange: Boolean = true

    /** Current per intensity step on channels 1..8: 0 = no electrode, e.g. 100 = short circuit. */
    val channelLoad: IntArray = IntArray(8) { 10 }

    /** Intensities of channels 1..8 as last received (8-channel booster). */
    val intensities: IntArray = IntArray(8)

    /** Every write received, in order: the characteristic's UUID and the bytes. */
    val received: MutableList<Pair<UUID, ByteArray>> = Collections.synchronizedList(mutableListOf())

    /** The bytes of every write received, in order. */
    fun writes(): List<ByteArray> = synchronized(received) { received.map { it.second } }

    /** The bytes written to one characteristic, in order. */
    fun writesTo(characteristic: UUID): List<ByteArray> = synchronized(received) { received.filter { it.first == characteristic }.map { it.second } }

    /** Connected now (connection answered, not dropped, not closed by the app). */
    val isConnected: Boolean get() = links.any { it.connected && !shadowOf(it.gatt).isClosed }

    /** The password was accepted on the current connection (8-channel). */
    val isUnlocked: Boolean get() = links.any { it.connected && it.unlocked }

    /**
     * The booster goes out of reach: the link drops (the app gets STATE_DISCONNECTED) and later
     * attempts fail. The SDK counts a drop within 500 ms of connecting as a failed attempt, so a
     * younger link is first let age to 600 ms (real time).
     */
    fun lose() {
        inRange = false
        links.filter { it.connected }.forEach {
            val age = System.currentTimeMillis() - it.connectedAt
            if (age < 600) Thread.sleep(600 - age)
            shadowOf(it.gatt).notifyDisconnection(address)
        }
    }

    /** Sends a notification on the 8-channel characteristic, as the device would on its own. */
    fun notify8Ch(vararg bytes: Int) {
        links.filter { it.connected }.forEach { it.notify(BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC, ByteArray(bytes.size) { i -> bytes[i].toByte() }) }
    }

    internal val device: BluetoothDevice get() = Boosters.adapter().getRemoteDevice(address)
    internal val links: MutableList<Link> = Collections.synchronizedList(mutableListOf())
    private val lastWritten = Collections.synchronizedMap(mutableMapOf<UUID, ByteArray>())
    private val main = Handler(Looper.getMainLooper())

    /** Called by Robolectric when the app calls connectGatt on this device. */
    internal fun attach(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val link = Link(gatt, shadow.gattCallback)
        links.add(link)
        shadow.setGattCallback(link)
        gattServices().forEach { service ->
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and PROPERTY_NOTIFY != 0 }.forEach { shadow.allowCharacteristicNotification(it) }
        }
        main.post { shadow.notifyConnection(address) }
    }

    /** Marks links the app closed as gone (close() gives no callback). */
    internal fun noticeClosed() {
        links.filter { it.connected && shadowOf(it.gatt).isClosed }.forEach { it.connected = false; Boosters.setConnected(device, false) }
    }

    private val RWN = PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY

    private fun gattServices(): List<BluetoothGattService> {
        val battery = service(BoosterUuids.UUID_BATTERY_SERVICE, BoosterUuids.UUID_BATTERY_LEVEL to (PROPERTY_READ or PROPERTY_NOTIFY))
        return if (type == "EMS8") listOf(battery,
            service(BoosterUuids.UUID_DEVICE_INFORMATION_SERVICE, *deviceInformationStrings.keys.map { it to PROPERTY_READ }.toTypedArray()),
            service(BoosterUuids.UUID_BOOSTER_8CH_SERVICE, BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC to RWN))
        else listOf(battery, service(BoosterUuids.UUID_BOOSTER_2CH_SERVICE,
            BoosterUuids.UUID_BOOSTER_CHANNEL_1 to RWN,
            BoosterUuids.UUID_BOOSTER_CHANNEL_2 to RWN,
            BoosterUuids.UUID_BOOSTER_2CH_VOLTAGE to (PROPERTY_READ or PROPERTY_WRITE),
            BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION to PROPERTY_READ))
    }

    private fun service(uuid: UUID, vararg characteristics: Pair<UUID, Int>) = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        characteristics.forEach { (c, properties) ->
            addCharacteristic(BluetoothGattCharacteristic(c, properties, PERMISSION_READ or PERMISSION_WRITE).apply {
                value = ByteArray(0) // Robolectric answers no read of a characteristic without a value
                if (properties and PROPERTY_NOTIFY != 0) addDescriptor(BluetoothGattDescriptor(UUID.fromString(BoosterUuids.CLIENT_CHARACTERISTIC_CONFIG), PERMISSION_READ or PERMISSION_WRITE))
            })
        }
    }

    /** The value a read of [uuid] answers; null = refused (8-channel booster still locked). */
    private fun readValue(uuid: UUID, link: Link): ByteArray? = when {
        type == "EMS8" && !link.unlocked -> null
        uuid == BoosterUuids.UUID_BATTERY_LEVEL -> byteArrayOf(batteryLevel.toByte())
        uuid == BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION -> deviceInformation.copyOf()
        deviceInformationStrings.containsKey(uuid) -> deviceInformationStrings[uuid]!!.toByteArray()
        uuid == BoosterUuids.UUID_BOOSTER_CHANNEL_1 || uuid == BoosterUuids.UUID_BOOSTER_CHANNEL_2 -> lastWritten[uuid] ?: ByteArray(10)
        else -> lastWritten[uuid] ?: ByteArray(0)
    }

    /** The booster's reaction to a write it acknowledged. */
    private fun answerWrite(uuid: UUID, b: ByteArray, link: Link) {
        lastWritten[uuid] = b
        if (uuid != BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC || b.size < 2) return
        val head = b[0].toInt() and 0xFF
        when {
            head == 0xC9 && b[1].toInt() == 0x09 && b.size >= 6 -> {
                link.unlocked = digits(b, 2) == password
                link.notify(uuid, byteArrayOf(0xC9.toByte(), 0x09, if (link.unlocked) 1 else 0))
            }
            head == 0xC9 && b[1].toInt() == 0x07 && b.size >= 10 -> {
                val ok = digits(b, 2) == password
                if (ok) password = digits(b, 6)
                link.notify(uuid, byteArrayOf(0xC9.toByte(), 0x07, if (ok) 1 else 0))
            }
            head == 0xC8 && b[1].toInt() == 0x04 -> {
                val sum = (0 until 8).sumOf { intensities[it] * channelLoad[it] }
                val low = 100 + sum
                val high = 100 + 2 * sum
                link.notify(uuid, byteArrayOf(0xC8.toByte(), 0x04, low.toByte(), (low shr 8).toByte(), high.toByte(), (high shr 8).toByte()))
            }
            head == 11 && b.size == 10 -> for (i in 0 until 8) intensities[i] = b[i + 2].toInt() and 0xFF
            b.size == 2 && head in 1..8 -> intensities[head - 1] = b[1].toInt() and 0xFF
        }
    }

    private fun digits(b: ByteArray, from: Int) = (from until from + 4).joinToString("") { (b[it].toInt() + 48).toChar().toString() }

    /** One connection (one BluetoothGatt) of the app to this booster; wraps the app's callback. */
    internal inner class Link(val gatt: BluetoothGatt, private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        @Volatile var connected = false
        @Volatile var unlocked = false
        @Volatile var connectedAt = 0L
        private val notifying: MutableSet<UUID> = Collections.synchronizedSet(mutableSetOf())

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            main.post {
                if (newState == BluetoothProfile.STATE_CONNECTED && inRange) {
                    connected = true
                    unlocked = false
                    connectedAt = System.currentTimeMillis()
                    Boosters.setConnected(device, true)
                    app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
                } else {
                    connected = false
                    notifying.clear()
                    Boosters.setConnected(device, false)
                    app.onConnectionStateChange(g, if (newState == BluetoothProfile.STATE_CONNECTED) 133 else status, BluetoothProfile.STATE_DISCONNECTED)
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(g, status) }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val value = descriptor.value?.copyOf()
            main.post {
                val c = descriptor.characteristic.uuid
                if (value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) notifying.add(c) else notifying.remove(c)
                app.onDescriptorWrite(g, descriptor, BluetoothGatt.GATT_SUCCESS)
            }
        }

        override fun onCharacteristicRead(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            main.post {
                val value = readValue(characteristic.uuid, this)
                if (value == null) {
                    app.onCharacteristicRead(g, characteristic, BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION)
                    notify(BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC, byteArrayOf(0x69, 0x00, 0x01))
                } else {
                    characteristic.value = value
                    app.onCharacteristicRead(g, characteristic, BluetoothGatt.GATT_SUCCESS)
                }
            }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value?.copyOf() ?: ByteArray(0)
            val uuid = characteristic.uuid
            received.add(uuid to bytes)
            main.post {
                app.onCharacteristicWrite(g, copy(characteristic, bytes), BluetoothGatt.GATT_SUCCESS)
                answerWrite(uuid, bytes, this)
            }
        }

        /** A notification, delivered only while the app has it enabled. */
        fun notify(uuid: UUID, bytes: ByteArray) {
            main.post {
                val c = gatt.services.flatMap { it.characteristics }.firstOrNull { it.uuid == uuid }
                if (connected && c != null && notifying.contains(uuid)) app.onCharacteristicChanged(gatt, copy(c, bytes))
            }
        }

        // A copy carries the value, so a write the app queues meanwhile can't change it.
        private fun copy(c: BluetoothGattCharacteristic, bytes: ByteArray) =
            BluetoothGattCharacteristic(c.uuid, c.properties, c.permissions).apply { value = bytes }
    }
}
