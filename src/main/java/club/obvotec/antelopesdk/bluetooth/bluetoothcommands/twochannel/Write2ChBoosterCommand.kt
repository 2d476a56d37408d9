/*
 * Writes a byte array to the 2-channel booster characteristic given by UUID, as an acknowledged
 * write. Unlike the 8-channel write, lookup failures are caught, so a missing service or channel
 * only produces a log line.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import java.util.UUID

// ToDo: Write-Result überprüfen und als LiveData ablegen
class Write2ChBoosterCommand(private val mDataArray : ByteArray, private val channelUUID: UUID) : BluetoothCommand() {

    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "execute Write2ChBoosterCommand")
        try {
            // There is no property check, so the write is attempted on whatever characteristic the
            // lookup returns.
            val characteristic2vCh: BluetoothGattCharacteristic = gatt
                .getService(BoosterUuids.UUID_BOOSTER_2CH_SERVICE)
                .getCharacteristic(channelUUID)
            characteristic2vCh.value = mDataArray;
            characteristic2vCh.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            if (gatt.writeCharacteristic(characteristic2vCh)) {
                Log.d(TAG, "write to channel ok")
            } else {
                Log.e(TAG, "write error channel")
            }
        } catch(e: NullPointerException){
            Log.e(TAG, "execute: NULL POINTER On gatt.getSERVICE(2CH-Service).getCharacteristic(CHANNEL)")
        }
    }

    companion object{
        private const val TAG="Write2ChBoosterCommand"
    }

}
