/*
 * Starts a read of one channel characteristic of the 2-channel booster service, chosen by the UUID
 * passed in, when that characteristic allows reading.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import java.util.UUID

/**
 * Command um Daten von 2 Ch Booster zu lesen
 */
class Read2ChBoosterCommand(private val channelUUID: UUID) : BluetoothCommand() {

    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "read2ChBoosterCommand")
        val characteristic2vCh =
            gatt.getService(BoosterUuids.UUID_BOOSTER_2CH_SERVICE)
                .getCharacteristic(channelUUID)
        val charaProp = characteristic2vCh.properties
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            // The boolean result is not checked, so a read that cannot start looks the same as one
            // that started. A missing service or channel throws NullPointerException.
            gatt.readCharacteristic(characteristic2vCh)
        } else{
            Log.d(TAG, "Lesen nicht erlaubt")
        }
    }

    companion object{
        private const val TAG="Read2ChBoosterCommand"
    }

}
