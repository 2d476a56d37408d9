/*
 * Writes a byte array to a characteristic chosen by service and characteristic UUID, as an
 * acknowledged write. It does so only if the characteristic advertises the write property.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.generic

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import java.util.UUID

// ToDo: Write-Result überprüfen und als LiveData ablegen
class SimpleWriteCommand (private val mDataArray : ByteArray, private val mServiceUuid: UUID, private val mCharacteristicUuid: UUID) : BluetoothCommand() {

    override fun execute(gatt: BluetoothGatt) {
        val characteristic8vCh: BluetoothGattCharacteristic = gatt
            .getService(mServiceUuid)
            .getCharacteristic(mCharacteristicUuid)

        val charaProp = characteristic8vCh.properties

        // Only PROPERTY_WRITE (0x08) passes. A characteristic with just write-without-response
        // (0x04) gives 0x04 and 0x08 = 0, so nothing is written or logged.
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {
            characteristic8vCh.value = mDataArray;
            characteristic8vCh.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            // The result only reaches the log, and the command ends the same way whether the write
            // started or not.
            if (gatt.writeCharacteristic(characteristic8vCh)) {
                Log.d(TAG, "write to channel ok")
            } else {
                Log.e(TAG, "write error channel")
            }
        }
    }

    companion object{
        private const val TAG="SimpleWriteCommand"
    }

}
