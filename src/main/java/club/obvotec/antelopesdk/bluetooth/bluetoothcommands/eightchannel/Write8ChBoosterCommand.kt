/*
 * Sends a fixed byte array to the 8-channel booster characteristic as an acknowledged write. The
 * outcome is only logged, and nothing here advances a command queue.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

/**
 * Command um Daten zum 8 Ch Booster zu senden
 */
class Write8ChBoosterCommand(private val mDataArray: ByteArray) : BluetoothCommand() {

    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        // There is no property check or catch here, so a missing service throws
        // NullPointerException to the caller.
        val characteristic8vCh: BluetoothGattCharacteristic = gatt
            .getService(BoosterUuids.UUID_BOOSTER_8CH_SERVICE)
            .getCharacteristic(BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC)
        characteristic8vCh.value = mDataArray;
        characteristic8vCh.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        // A false return means the write never started. That is logged, and the command ends
        // either way.
        if (gatt.writeCharacteristic(characteristic8vCh)) {
            Log.d(TAG, "write to channel ok")
        } else {
            Log.e(TAG, "write error channel")
        }
    }

    companion object{
        private const val TAG = "Write8ChBoosterCommand"
    }

}
