/*
 * Reads the manufacturer name string from the device information service once; execute only issues
 * the request, and the result comes back through the GATT read callback.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

class ReadManufacturerName : BluetoothCommand() {
    companion object {
        private val TAG = ReadManufacturerName::class.java.simpleName
    }

    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG,"ReadManufacturerName")
        val manufacturerNameCharacteristic: BluetoothGattCharacteristic = gatt.getService(
            BoosterUuids.UUID_DEVICE_INFORMATION_SERVICE)
            .getCharacteristic(BoosterUuids.UUID_MANUFACTURER_NAME_STRING)


        // "and" binds tighter than ">", so the test is (properties and PROPERTY_READ) > 0.
        if (manufacturerNameCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            // With properties 0x0A (read plus write) the mask gives 0x02, so this read runs; with
            // 0x08 (write only) it gives 0, and only a log line follows.
            gatt.readCharacteristic(manufacturerNameCharacteristic)
        } else { Log.d(TAG, "Lesen nicht erlaubt") }
    }
}
