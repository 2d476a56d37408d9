package club.obvotec.antelopesdk.bluetooth.bluetoothcommands

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import java.util.UUID

/** Write Bluetooth command for writing data to a specific bluetooth Service and Characteristic
 *
 * @param serviceUUID  UUID of BLE Service to write to
 * @param characteristicUUID   UUID of BLE Characteristic to write to
 * @param dataArray    Byte array with data to write
 *
 */

class WriteDataToCharacteristicCommand (private val serviceUUID: UUID, private val characteristicUUID: UUID, private val dataArray: ByteArray): BluetoothCommand() {
    companion object {
        private val TAG = WriteDataToCharacteristicCommand::class.java.simpleName
    }

    /**
     * A missing service or characteristic is not caught here and propagates to the caller.
     */
    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        val antelopeChannel1: BluetoothGattCharacteristic = gatt.getService(serviceUUID)
            .getCharacteristic(characteristicUUID)
        // The payload is set on the shared characteristic object before the write, so the value
        // that goes out is whatever was last set when the stack sends it.
        antelopeChannel1.value = dataArray
        // Default type asks for a write with response, so completion is reported through the GATT
        // write callback.
        antelopeChannel1.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

        // False means the write was not started, for example while another GATT operation is still
        // pending; no retry follows.
        if (gatt.writeCharacteristic(antelopeChannel1)) {
            Log.d(TAG, "write to channel ok")
        }else{
            Log.e(TAG, "write error channel")
        }
    }
}
