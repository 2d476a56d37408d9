package club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.BleCommandQueueForDevice
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import java.util.UUID

/**
 * Ble Notification command für 8 Kanal
 */
class Notification8ChBoosterCommand(private val mEnable: Boolean,
                                    private val bleCommandQueueForDevice: BleCommandQueueForDevice) :
    BluetoothCommand() {

    /**
     * getService returns null when the device lacks the 8-channel service, so the chained call
     * throws NullPointerException; the catch below turns that into a log entry and the queue moves
     * on.
     */
    @Throws(NullPointerException::class)
    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "execute: NOTIFICATION BlE COMMAND 8CH BOOSTER CHARACTERISTIC")
        try {
            val characteristic8vCh: BluetoothGattCharacteristic =
                gatt.getService(BoosterUuids.UUID_BOOSTER_8CH_SERVICE)
                    .getCharacteristic(BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC)
            val charaProp = characteristic8vCh.properties
            if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                gatt.setCharacteristicNotification(characteristic8vCh, mEnable)
                // The descriptor is looked up by the standard Client Characteristic Configuration
                // UUID. Writing it tells the peripheral to start or stop sending notifications.
                val descriptor = characteristic8vCh.getDescriptor(UUID.fromString(BoosterUuids.CLIENT_CHARACTERISTIC_CONFIG))
                descriptor.value = if (mEnable) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                // The descriptor write callback dequeues this command.
                if (gatt.writeDescriptor(descriptor)) return
            } else {
                Log.d("NotificationCommand", "Notification nicht erlaubt")
            }
        } catch(e: NullPointerException){
            Log.e(TAG, "execute: ")
        }
        // No descriptor write was started (not allowed, or a lookup failed): the queue advances
        // here, as no callback follows.
        bleCommandQueueForDevice.dequeueCommand()
    }

    companion object {
        private const val TAG = "Notification8ChBoosterCommand"
    }

}
