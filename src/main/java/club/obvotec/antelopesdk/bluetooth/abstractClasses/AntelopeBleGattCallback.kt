/*
 * Turns Android BLE connection, service discovery and descriptor events into calls on a
 * GattCallbackMessenger, and into broadcast Intents that carry DeviceCredentials. Connection
 * changes run through a small state machine. A disconnect counts as a real disconnection only if
 * the link was connected and lasted over 500 ms; otherwise the connection is retried a limited
 * number of times and then reported as not possible. Subclasses handle characteristic read, write
 * and change events and use the protected broadcast helpers. Each helper builds credentials from
 * the device address, a derived name and deviceType.
 */
package club.obvotec.antelopesdk.bluetooth.abstractClasses

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.getDeviceName

abstract class AntelopeBleGattCallback(
    protected val bleService: GattCallbackMessenger,
    deviceType: String
) : BluetoothGattCallback() {
    /**
     * Only subclasses can change this, and it also selects the fallback naming scheme in
     * getDeviceName.
     */
    var deviceType: String = deviceType
        protected set

    /**
     * Stamped on each STATE_CONNECTED and used to measure how long the link lasted before a
     * disconnect.
     */
    private var connectionTime: Long = 0

    /**
     * The advertised name wins when present. For EMS8 or EMS types the name comes from the address
     * from index 8 on, with colons removed: "AA:BB:CC:DD:EE:FF" gives ":DD:EE:FF", then
     * "EMS8-DDEEFF".
     */
    protected fun getDeviceName(gatt: BluetoothGatt): String {
        return if (gatt.device.name != null) {
            gatt.device.name
        } else if (deviceType == "EMS8") {
            "EMS8-${gatt.device.address.substring(8).replace(":", "")}"
        } else if (deviceType == "EMS") {
            "EMS-${gatt.device.address.substring(8).replace(":", "")}"
        } else {
            "No Name"
        }
    }

    /**
     * Mutates and returns the same Intent, so it can be passed straight to sendBroadcast.
     */
    protected fun setCredentials(intent: Intent, gatt: BluetoothGatt): Intent {
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", getDeviceCredentials(gatt))
        return intent
    }

    private fun getDeviceCredentials(gatt: BluetoothGatt): DeviceCredentials {
        return DeviceCredentials(gatt.device.address, getDeviceName(gatt), deviceType)
    }

    /** BLE Callbacks */

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {

        val deviceMacAddress = gatt.device.address
        // The else branch below runs when the link never reached STATE_CONNECTED, or dropped
        // within 500 ms of connecting.
        Log.w(TAG, "onConnectionStateChange: $newState")

        when (newState) {
            BluetoothProfile.STATE_DISCONNECTED -> {
                Log.d(TAG, "onConnectionStateChange: CONNECTION TRY: $initialConnectionTry")
                Log.w(TAG, "onConnectionStateChange: STATE DISCONNECTED currentTime: ${System.currentTimeMillis()}")
                // A disconnect shortly after connecting is treated as a failed connection attempt
                if (System.currentTimeMillis() - connectionTime > 500L
                    && currentState == BluetoothProfile.STATE_CONNECTED) {
                    // The queue is cleared before listeners are told about the disconnect. Setting
                    // currentState to disconnected sends a later disconnect, with no new connect
                    // in between, down the retry path.
                    bleService.clearCommandQueue(deviceMacAddress)
                    bleService.updateConnectionState()
                    bleService.onGattDisconnected(getDeviceCredentials(gatt))
                    currentState = newState
                } else {
                    // The counter lives for the whole instance. Values 0 through 3 each trigger a
                    // reconnection and an increment, so a fifth failed attempt reaches the
                    // not-possible report.
                    if (initialConnectionTry < 4L) {
                        Log.d(TAG, "onConnectionStateChange: CONNECTION TRY: $initialConnectionTry")
                        initialConnectionTry++
                        bleService.tryReconnection(getDeviceCredentials(gatt))
                    } else {
                        Log.d(TAG, "onConnectionStateChange: BOOSTER_CONNECTION_NOT_POSSIBLE")
                        bleService.onGattConnectionNotPossible(getDeviceCredentials(gatt))
                    }
                }
            }
            BluetoothProfile.STATE_CONNECTED -> {
                bleService.updateConnectionState()
                bleService.onGattConnected(getDeviceCredentials(gatt))
                // The timestamp is taken after the messenger is notified, so the 500 ms window
                // starts here.
                connectionTime = System.currentTimeMillis()
                Log.w(TAG, "onConnectionStateChange: StateConnected currentTime: $connectionTime")
                Log.w(TAG, "onConnectionStateChange: Device: $deviceMacAddress")

                // The result arrives asynchronously in onServicesDiscovered.
                gatt.discoverServices()

                // Clearing command queue when the Connection is already there
                bleService.clearCommandQueue(deviceMacAddress)

                // Marks the link as established, so the next disconnect can qualify as a real
                // disconnection.
                currentState = newState
            }
            // newState is compared with 133 here; it is only logged and leaves currentState
            // unchanged.
            133 -> {
                Log.e(TAG, "onConnectionStateChange: GATT_ERROR 133")
            }
            else -> {
                Log.e(TAG, "onConnectionStateChange: GATT STATE: $newState")
            }
        }
    }


    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        Log.d(TAG, "----------------- onServicesDiscovered---------------------")
        Log.d(TAG, "onServicesDiscovered: Device: ${gatt.device.address}")
        // Only a successful discovery is forwarded. A failure is logged and not retried here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            bleService.onGattServicesDiscovered(getDeviceCredentials(gatt))
        } else {
            Log.w(TAG, "onServicesDiscovered received: $status")
        }
    }

    /**
     * These three events are left to subclasses, which decide which broadcast helper fits each
     * characteristic.
     */
    abstract override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic)

    abstract override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)

    abstract override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)


    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)

        Log.w(TAG, "/******************** ON DESCRIPTOR WRITE DONE ******************************/")
        Log.d(TAG, "onDescriptorWrite: ${gatt.device.address}")
        Log.d(TAG, "onDescriptorWrite: status: $status")
        Log.d(TAG, "onDescriptorWrite: Characteristic: ${descriptor.characteristic.uuid}")

        // The messenger gets the descriptor UUID, not the characteristic UUID logged above.
        bleService.onGattDescriptorWriteFinished(descriptor.uuid.toString(), getDeviceCredentials(gatt))
        // The notification command that wrote the descriptor is done; the next command may run.
        bleService.dequeueBleCommand(gatt.device.address)
    }

    /** Broadcast Functions */
    protected fun broadcastUpdate(gatt: BluetoothGatt) {
        // Sends DATA_AVAILABLE with only the credentials attached and no payload.
        Log.d(
            TAG,
            "broadcastUpdate only string Action: club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DATA_AVAILABLE"
        )
        val intent = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DATA_AVAILABLE")
        gatt.services
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    protected abstract fun broadcastNotificationChannel(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    )

    /**
     * The payload is the bytes decoded with the platform default charset, a newline, then each
     * byte as two hex digits and a space: bytes 0x48 0x69 give "Hi\n48 69 ". A null or empty value
     * omits the extra, but the intent is still broadcast.
     */
    protected fun broadcastUpdateGeneric(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        val intent = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DATA_AVAILABLE")
        val data = characteristic.value
        if (data != null && data.isNotEmpty()) {
            val stringBuilder = StringBuilder(data.size)
            for (aData in data) stringBuilder.append(String.format("%02X ", aData))
            intent.putExtra(
                "club.obvotec.antelopesdk.bluetooth.Constants.DATA: extra data",
                String(data) + "\n" + stringBuilder
            )
        }
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    @Deprecated("")
    protected abstract fun broadcastUpdateDeviceName(
        characteristic: BluetoothGattCharacteristic,
        gatt: BluetoothGatt
    )

    protected abstract fun broadcastUpdateChannel(
        characteristic: BluetoothGattCharacteristic,
        gatt: BluetoothGatt
    )

    protected abstract fun broadcastUpdateBoosterDeviceInformation(
        characteristic: BluetoothGattCharacteristic,
        gatt: BluetoothGatt
    )

    /**
     * The first byte is read as an unsigned 8-bit level. The !! throws if the characteristic holds
     * no value at offset 0. Credentials are built from the BluetoothDevice through the util
     * getDeviceName rather than from the gatt.
     */
    protected fun broadcastUpdateBattery(device: BluetoothDevice, characteristic: BluetoothGattCharacteristic) {
        val intent = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BatteryLevelDataAvailable")
        val mac = device.address
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: batteryData", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)!!)
        intent.putExtra(
            "club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials",
            DeviceCredentials(mac, getDeviceName(device, deviceType), deviceType)
        )
        bleService.sendBroadcast(intent)
    }

    /**
     * The whole value from offset 0 is sent as a string. The characteristic UUID goes with it, so
     * receivers can tell which information field arrived.
     */
    protected fun broadcastUpdateDeviceInfoService(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        Log.d(TAG, "broadcastUpdateDeviceInfoService: ")
        val intent = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DeviceInformationServiceAvailable")
        val data = characteristic.getStringValue(0)
        Log.d(TAG, "broadcastUpdateDeviceInfoService: stringvalue: $data")
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Device Information", data)
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Characteristic string", characteristic.uuid.toString())
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    /**
     * Forwards the raw byte array unparsed; decoding is left to receivers.
     */
    protected fun broadcastUpdate8CH(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        val intent = Intent()
        intent.action = "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.Booster8ChannelDataAvailable"
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", characteristic.value)
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    companion object {
        private const val TAG = "AntelopeBleGattCallback"
    }

    /**
     * Starts disconnected, so disconnects before the first successful connect take the retry path.
     */
    private var currentState = BluetoothProfile.STATE_DISCONNECTED
    private var initialConnectionTry: Long = 0
}
