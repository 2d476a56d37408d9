package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.BleCommandQueueForDevice
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import java.util.UUID

/**
 * Notification Command für 2Ch Booster...
 */
// ToDo: Check descriptor != null ==> returns error
class Notification2ChBoosterCommand(
    private val channelUUID: UUID,
    private val mEnable: Boolean,
    private val bleCommandQueueForDevice: BleCommandQueueForDevice
) : BluetoothCommand() {

    /**
     * The chained lookup throws NullPointerException when no 2-channel service is present. It is
     * caught below and logged as no booster connected.
     */
    override fun execute(gatt: BluetoothGatt) {
        try {
            Log.d(TAG, "execute: ")
            val characteristic2vCh: BluetoothGattCharacteristic =
                gatt.getService(BoosterUuids.UUID_BOOSTER_2CH_SERVICE)
                .getCharacteristic(channelUUID)
            //Notification setzen
            val charaProp = characteristic2vCh.properties
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                // This call only enables local delivery on the phone. The descriptor write below
                // is what makes the peripheral actually send.
                gatt.setCharacteristicNotification(characteristic2vCh, mEnable)
                // Notification application durch schreiben in descriptor
                val descriptor =
                    characteristic2vCh.getDescriptor(UUID.fromString(BoosterUuids.CLIENT_CHARACTERISTIC_CONFIG))
                descriptor.value = if (mEnable) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                // The outcome arrives in the descriptor write callback, which dequeues this
                // command; a write that could not start is dequeued below.
                if (gatt.writeDescriptor(descriptor)) return
            } else {
                Log.d(TAG, "Notification nicht erlaubt")
            }
        }catch (e: NullPointerException){
            Log.e(TAG, "kein Booster verbunden")
        }
            // This runs after the try/catch when no descriptor write was started, so the queue
            // advances even when the lookup failed. That keeps one failed command from blocking
            // the commands after it.
            bleCommandQueueForDevice.dequeueCommand()
    }

    companion object{
        private const val TAG = "Notification2ChBoosterCommand"
    }

}
