/*
 * Handles GATT events for the eight-channel booster and turns them into broadcasts through helpers
 * inherited from AntelopeBleGattCallback, passing "EMS8" as its device type. Reads are routed by
 * the owning service's UUID, changes by the characteristic's own UUID, and both fall back to
 * broadcastUpdateGeneric. Read and write completions end by calling dequeueBleCommand with the
 * device address, but change events do not call it. broadcastUpdateChannel logs each payload byte
 * as unsigned and broadcasts the raw bytes under an eight-channel action.
 */
package club.obvotec.antelopesdk.bluetooth.callbacks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeBleGattCallback
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

class EightChannelBoosterBleGattCallback(bleService: GattCallbackMessenger) : AntelopeBleGattCallback(bleService, "EMS8") {
    companion object {
        private val TAG = "EightChannelBoosterBleGattCallback"
    }
    /**
     * A non-success status sends no broadcast, but the call still falls through to
     * dequeueBleCommand below.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Log.d(TAG, "onCharacteristicRead: ")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic.service.uuid == BoosterUuids.UUID_DEVICE_INFORMATION_SERVICE) {
                broadcastUpdateDeviceInfoService(characteristic, gatt)

            } else if (characteristic.service.uuid == BoosterUuids.UUID_BATTERY_SERVICE) {
                // Battery is matched on the service UUID here, so any characteristic in the
                // battery service goes to broadcastUpdateBattery.
                broadcastUpdateBattery(gatt.device, characteristic)
            } else {
                broadcastUpdateGeneric(characteristic, gatt)
            }
        }
        bleService.dequeueBleCommand(gatt.device.address)
    }


    /**
     * Runs for values the device pushes on its own. Each byte is logged signed, so 0xFF shows as
     * -1, and no dequeueBleCommand call is made.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        Log.w(TAG, "onCharacteristic Changed: BOOSTER SEND SOMETHING")
        Log.w(TAG, "Characteristic value size: " + characteristic.value.size)
        val characteristicValue = characteristic.value
        for (i in characteristicValue.indices) {
            Log.w(TAG, "Characteristic value: $i: ${characteristicValue[i]}")
        }
        if (characteristic.uuid == BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC) {
            broadcastUpdate8CH(characteristic, gatt)
        } else if (characteristic.uuid == BoosterUuids.UUID_BATTERY_LEVEL) {
            broadcastUpdateBattery(gatt.device, characteristic)
        } else {
            broadcastUpdateGeneric(characteristic, gatt)
        }
    }

    /**
     * The status is not checked, so every write completion, failed or not, logs the value and
     * calls dequeueBleCommand.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Log.w(TAG, "onCharacteritcWrite : WRITE_COMMAND_DONE")
        Log.w(TAG, "Characteristic value size: " + characteristic.value.size)
        val characteristicValue = characteristic.value
        for (i in characteristicValue.indices) {
            Log.w(TAG, "Characteristic value: $i: ${characteristicValue[i]}")
        }
        bleService.dequeueBleCommand(gatt.device.address)
    }

    override fun broadcastUpdateChannel(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        val intent = Intent()
        intent.action = "club.obvotec.antelopesdk.bluetooth.Constants.ACTION.Booster8ChannelDataAvailable"
        // The raw bytes are attached under a key made by joining the DATA prefix, ": " and
        // "dataArray", and receivers must read that exact joined string.
        val dataArray = characteristic.value
        intent.putExtra(
            "club.obvotec.antelopesdk.bluetooth.Constants.DATA" + ": " + "dataArray",
            dataArray
        )
        Log.w(
            TAG,
            "broadcastNotificationChannel: dataArray length: " + dataArray.size
        )
        (0 until dataArray.size).forEach { i ->
            val l = java.lang.Byte.toUnsignedLong(
                dataArray[i]
            )

            // toUnsignedLong turns a byte of -1 into 255 and -128 into 128, so this log shows
            // values from 0 to 255. This differs from the signed logs in the callbacks above.
            Log.w(TAG, "broadcastUpdateChannel: dataArray[$i]$l")
        }
        // add credentials to fetch the device associated
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    /**
     * This override is empty, as are the two below it, so these hooks broadcast nothing for this
     * device.
     */
    override fun broadcastUpdateBoosterDeviceInformation(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
    }

    @Deprecated("")
    override fun broadcastUpdateDeviceName(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
    }

    override fun broadcastNotificationChannel(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
    }

}
