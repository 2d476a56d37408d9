/*
 * Issues a single read of the battery level characteristic in the battery service when that
 * characteristic allows reads; the value arrives later through the GATT read callback, not as a
 * result of execute.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

/**
 * Reads Batterylevel once
 * it calls the onCharacteristicsRead Callback
 */

class ReadBatteryLevelCommand: BluetoothCommand() {

    companion object {
        private val TAG = "Read2ChBoosterCommand"
    }

    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "execute ReadBatterylevelCommand")

        // A null from getService for an absent battery service makes the chained call throw
        // NullPointerException, which is caught here so execute only logs and returns.
        try {
        val batteryCharacteristic: BluetoothGattCharacteristic = gatt.getService(BoosterUuids.UUID_BATTERY_SERVICE)
            .getCharacteristic(BoosterUuids.UUID_BATTERY_LEVEL)

        // Same precedence as elsewhere: "and" binds tighter than ">", so the test is
        // (properties and PROPERTY_READ) > 0.
        if (batteryCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            gatt.readCharacteristic(batteryCharacteristic)
        } else {
            Log.d(TAG, "Notification nicht erlaubt")
        }
        } catch (e: NullPointerException){
            Log.e(TAG, "Battery Characteristic Null")
        }
    }
}
