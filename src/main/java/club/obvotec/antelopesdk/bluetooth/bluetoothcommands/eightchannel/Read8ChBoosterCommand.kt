/*
 * Starts a read of the 8-channel booster characteristic, but only if the characteristic allows
 * reading. The value itself arrives later through the GATT read callback, not from this method.
 */
package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

class Read8ChBoosterCommand : BluetoothCommand() {

    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "read8ChBoosterCommand")
        // When the 8-channel service is absent, getService yields null. The chained call then
        // throws NullPointerException out of execute, as @Throws declares.
        val characteristic8vCh =
            gatt.getService(BoosterUuids.UUID_BOOSTER_8CH_SERVICE)
                .getCharacteristic(BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC)
        val charaProp = characteristic8vCh.properties
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            gatt.readCharacteristic(characteristic8vCh)
        } else{
            Log.d(TAG, "Lesen nicht erlaubt")
        }
    }

    companion object{
        private const val TAG = "Read8ChBoosterCommand"
    }

}
