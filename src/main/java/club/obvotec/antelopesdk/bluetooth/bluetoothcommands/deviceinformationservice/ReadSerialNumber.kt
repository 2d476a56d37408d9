/*
 * Reads the serial number string from the device information service once, with the result
 * delivered through the GATT read callback rather than returned by execute.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

class ReadSerialNumber : BluetoothCommand() {
    companion object {
        private val TAG = ReadSerialNumber::class.java.simpleName
    }

    /**
     * A missing service is not caught, so NullPointerException propagates out of execute; a
     * characteristic without the read property only yields a warning-level log and no request.
     */
    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        val serialNumberCharacteristic: BluetoothGattCharacteristic = gatt.getService(
            BoosterUuids.UUID_DEVICE_INFORMATION_SERVICE)
            .getCharacteristic(BoosterUuids.UUID_SERIAL_NUMBER_STRING)


        // "and" binds tighter than ">", so the test is (properties and PROPERTY_READ) > 0.
        if (serialNumberCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            gatt.readCharacteristic(serialNumberCharacteristic)
        } else { Log.w(TAG, "Lesen nicht erlaubt") }
    }
}
