/*
 * Sends a two-byte channel-and-value pair to the 2-channel booster's voltage characteristic as an
 * acknowledged write, without a property check. A missing service throws NullPointerException to
 * the caller.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

// ToDo: Write-Result überprüfen und als LiveData ablegen
class WriteIntesityCharacteristic(private val channel: Int, private val value:Byte) : BluetoothCommand(){


    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt){
        val characteristic2vCh: BluetoothGattCharacteristic = gatt
            .getService(BoosterUuids.UUID_BOOSTER_2CH_SERVICE)
            .getCharacteristic(BoosterUuids.UUID_BOOSTER_2CH_VOLTAGE)

        // toByte keeps only the low 8 bits of channel. Channel 1 with value 0x20 gives [0x01,
        // 0x20], and channel 257 also becomes 0x01.
        characteristic2vCh.value = byteArrayOf(channel.toByte(),value);
        characteristic2vCh.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        if (gatt.writeCharacteristic(characteristic2vCh)) {
            Log.d("ContentValues", "write to channel ok")
        } else {
            Log.e("ContentValues", "write error channel")
        }
    }

}
