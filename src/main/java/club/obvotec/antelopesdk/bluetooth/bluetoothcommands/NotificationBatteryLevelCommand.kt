package club.obvotec.antelopesdk.bluetooth.bluetoothcommands

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.BleCommandQueueForDevice
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import java.util.UUID

/**
 * To change the Notification on the Battery Service
 * notification has to be enabled or disabled
 */
class NotificationBatteryLevelCommand (private val channelUUID : UUID,
                                       private val mEnable : Boolean,
                                       private val bleCommandQueueForDevice : BleCommandQueueForDevice
//Delivers the interface between Notification and BLE Service.
): BluetoothCommand() {

    companion object {
        private val TAG = NotificationBatteryLevelCommand::class.java.simpleName
    }

    /***
     * sets Characteristic Notification for the given Channel
     * and informs the Device via Write to the Notification Descriptor
     * about it
     */
    override fun execute(gatt: BluetoothGatt) {
        Log.d(TAG, "execute Notification BatterylevelComand")

        // The service and characteristic are looked up in the cached GATT database, so a device
        // without the battery service or this channel throws a NullPointerException here, outside
        // the try below.
        val batteryChannel = gatt.getService(BoosterUuids.UUID_BATTERY_SERVICE)
            .getCharacteristic(channelUUID)

        // Kotlin's "and" is an infix call and binds tighter than ">", so this reads (properties and
        // PROPERTY_NOTIFY) > 0.
        if (batteryChannel.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
            // This only switches local delivery of notifications; the device is told separately
            // through the descriptor write below.
            gatt.setCharacteristicNotification(batteryChannel, mEnable)

            try {
                val notificationDescriptor: BluetoothGattDescriptor = batteryChannel.getDescriptor(UUID.fromString(
                    BoosterUuids.CLIENT_CHARACTERISTIC_CONFIG))
                notificationDescriptor.value = if (mEnable) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                // The descriptor write completes asynchronously through the GATT callback, which
                // dequeues this command; only a write that could not start is dequeued below.
                if (gatt.writeDescriptor(notificationDescriptor)) return
            }
            //if no Descriptor is Present the notification is enabled but calls a Exception
            catch (e: NullPointerException){
                Log.e(TAG, "execute: Characteristic has no notification Descriptor: " )
                bleCommandQueueForDevice.dequeueCommand()
                return
            }

        } else { Log.d(TAG, "Notification nicht erlaubt") }
        // Runs when no descriptor write was started, so the queue moves on without a callback.
        bleCommandQueueForDevice.dequeueCommand()
    }
}
