/*
 * Serves as the fallback GATT callback for any device type other than the boosters, tagged
 * "Generic Device". Reads route to the device information helper by service UUID and to the
 * battery helper by characteristic UUID. Changes route by characteristic UUID, and anything
 * unmatched goes to broadcastUpdateGeneric. Read and write completions call dequeueBleCommand with
 * the device address, while the four channel and booster-specific broadcast hooks are empty.
 */
package club.obvotec.antelopesdk.bluetooth.callbacks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeBleGattCallback
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

class GenericGattCallback(bleService : GattCallbackMessenger) : AntelopeBleGattCallback(bleService,"Generic Device") {
    companion object {
        private val TAG = "GenericGattCallback"
    }

    /**
     * Unlike the eight-channel callback, battery is matched on the level characteristic itself, so
     * other characteristics in the battery service fall to the generic broadcast. Failed reads
     * broadcast nothing but still reach dequeueBleCommand.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Log.d(TAG, "onCharacteristicRead: charcteristic: ${characteristic.uuid}")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic.service.uuid == BoosterUuids.UUID_DEVICE_INFORMATION_SERVICE) {
                broadcastUpdateDeviceInfoService(characteristic, gatt)
            } else if (characteristic.uuid == BoosterUuids.UUID_BATTERY_LEVEL) {
                broadcastUpdateBattery(gatt.device, characteristic)
            } else {
                broadcastUpdateGeneric(characteristic, gatt)
            }
        }
        bleService.dequeueBleCommand(gatt.device.address)
    }


    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        Log.w(TAG, "onCharacteristicChanged: ")
        // The eight-channel characteristic is still recognised here, so a device handled by this
        // fallback that sends on that UUID is broadcast through broadcastUpdate8CH.
        if (characteristic.uuid == BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC) {
            broadcastUpdate8CH(characteristic, gatt)
        } else if (characteristic.uuid == BoosterUuids.UUID_BATTERY_LEVEL) {
            broadcastUpdateBattery(gatt.device, characteristic)
        } else {
            broadcastUpdateGeneric(characteristic, gatt)
        }
    }

    /**
     * The status argument is ignored, so every completed write, successful or not, triggers one
     * dequeueBleCommand call.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Log.d(TAG, "onCharacteristicWrite: WRITE_COMMAND_DONE")
        bleService.dequeueBleCommand(gatt.device.address)

    }

    override fun broadcastNotificationChannel(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // nothing to do
    }

    override fun broadcastUpdateBoosterDeviceInformation(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        // nothing to do
    }

    override fun broadcastUpdateChannel(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        // nothing to do
    }

    override fun broadcastUpdateDeviceName(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        // nothing to do
    }

}
