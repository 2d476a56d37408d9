/*
 * Reads any characteristic chosen by service and characteristic UUID, in the same way as the
 * booster read commands but with UUIDs from the caller. Unlike those commands, it logs when the
 * read cannot start.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.generic

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import java.util.UUID

class ReadGenericCharacteristicCommand(
    private val serviceUuid: UUID,
    private val characteristicUUID: UUID
) : BluetoothCommand() {

    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "readGenericCharacteristicCommand")
        val characteristic =
            gatt.getService(serviceUuid).getCharacteristic(characteristicUUID)
        val charaProp = characteristic.properties
        // `and` binds tighter than `>`, so the mask is applied first. For example, properties 0x0A
        // masked with PROPERTY_READ 0x02 gives 2, so the read goes ahead.
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            if (!gatt.readCharacteristic(characteristic)) {
                Log.d(TAG, "execute: Lesen hat nicht funktioniert")
            }
        } else {
            Log.d(TAG, "Lesen nicht erlaubt")
        }
    }

    companion object {
        private const val TAG = "ReadGenericCharacteristicCommand"
    }

}
