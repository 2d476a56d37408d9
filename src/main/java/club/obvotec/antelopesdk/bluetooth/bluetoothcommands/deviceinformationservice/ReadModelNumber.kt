/*
 * Requests the model number string from the device information service; the read starts only if
 * the characteristic allows it, and its value arrives later via the GATT read callback.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

class ReadModelNumber : BluetoothCommand() {
    companion object {
        private val TAG = ReadModelNumber::class.java.simpleName
    }

    /**
     * Declared for Java callers: a missing service is not caught, so the NullPointerException from
     * the chained lookup leaves execute.
     */
    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG,"ReadModelNumber")
        val modelNumberStringCharacteristic: BluetoothGattCharacteristic = gatt.getService(
            BoosterUuids.UUID_DEVICE_INFORMATION_SERVICE)
            .getCharacteristic(BoosterUuids.UUID_MODEL_NUMBER_STRING)


        // "and" binds tighter than ">", so the test is (properties and PROPERTY_READ) > 0.
        if (modelNumberStringCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            gatt.readCharacteristic(modelNumberStringCharacteristic)
        } else { Log.d(TAG, "Lesen nicht erlaubt") }
    }
}
