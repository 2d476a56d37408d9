/*
 * Turns GATT callbacks from a two-channel booster into broadcast Intents, picking the action and
 * extras from the characteristic UUID and, for the channel characteristics, from the payload
 * length. Reads and writes go through onCharacteristicRead and onCharacteristicWrite, which send
 * their broadcasts first and then call bleService.dequeueBleCommand for the device address so the
 * next queued command can run. Notifications go through onCharacteristicChanged and do not touch
 * the queue. Every broadcast carries device credentials: the update paths add them with
 * setCredentials, while broadcastNotificationChannel builds them directly.
 */
package club.obvotec.antelopesdk.bluetooth.callbacks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeBleGattCallback
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * The String "EMS" and androidService go to the base class; bleService, deviceType, setCredentials
 * and getDeviceName are not declared here and are used as the base class provides them.
 */
class TwoChannelBoosterBleGattCallbackV1(androidService: GattCallbackMessenger) : AntelopeBleGattCallback(androidService, "EMS") {
    companion object {
        private val TAG = "TwoChannelBoosterBleGattCallbackV1"
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        // The address is taken up front because the dequeue call at the end needs it whether or
        // not the read succeeded.
        val address = gatt.device.address

        Log.wtf(TAG, "onCharacteristicREAD: status: ${status}")

        // Payloads are handed on only for a successful read; on failure nothing is broadcast, but
        // the queue is still advanced below.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Both channel UUIDs go to the same method, which tells channel 1 from channel 2
            // itself.
            if (BoosterUuids.UUID_BOOSTER_CHANNEL_1 == characteristic.uuid) {
                Log.d(TAG, "onCharakteristicREAD: Channel 1 Data available")
                broadcastUpdateChannel(characteristic, gatt)
            } else if (BoosterUuids.UUID_BOOSTER_CHANNEL_2 == characteristic.uuid) {
                Log.d(TAG, "onCharacteristicREAD CHANNEL 2 Data Available")
                broadcastUpdateChannel(characteristic, gatt)

            } else if (BoosterUuids.UUID_BATTERY_LEVEL == characteristic.uuid) {
                //For battery read
                Log.i(TAG, "onCharacteristicREAD battery characteristic")

                broadcastUpdateBattery(gatt.device, characteristic)


            } else if (BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION == characteristic.uuid) {
                Log.d(TAG, "onChracteristicREAD: Booster Device Information")
                //Read Booster_Device_Information
                broadcastUpdateBoosterDeviceInformation(characteristic, gatt)
            } else {
                // Any UUID not matched above falls back to the generic broadcastUpdate.
                broadcastUpdate(gatt)
            }
        }

        //pick up the next queued command
        bleService.dequeueBleCommand(address)
    }

    /**
     * Unlike the read path, the device information UUID is not matched here, so its notifications
     * reach the generic broadcastUpdate, and no queued command is dequeued.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        Log.d(TAG, "onCharacteristic Changed: ${characteristic.uuid}")
        if (BoosterUuids.UUID_BOOSTER_CHANNEL_1 == characteristic.uuid) {
            broadcastNotificationChannel(gatt, characteristic)
        } else if (BoosterUuids.UUID_BOOSTER_CHANNEL_2 == characteristic.uuid) {
            broadcastNotificationChannel(gatt, characteristic)
        } else if (BoosterUuids.UUID_BATTERY_LEVEL == characteristic.uuid) {
            broadcastUpdateBattery(gatt.device, characteristic)
        } else {
            broadcastUpdate(gatt)
        }
    }

    /**
     * Only successful writes to a channel characteristic are broadcast, built from the
     * characteristic's current value. Failed writes and writes to other characteristics only
     * advance the queue.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        //Booster Callback
        Log.wtf(TAG, "onCharacteritcWrite: status: $status")
        // broadcasts the written channel value on success
        if (status == BluetoothGatt.GATT_SUCCESS && BoosterUuids.UUID_BOOSTER_CHANNEL_1 == characteristic.uuid) {
            broadcastUpdateChannel(characteristic, gatt)
        } else if (status == BluetoothGatt.GATT_SUCCESS && BoosterUuids.UUID_BOOSTER_CHANNEL_2 == characteristic.uuid) {
            broadcastUpdateChannel(characteristic, gatt)
        }
        bleService.dequeueBleCommand(gatt.device.address)
    }

    /**
     * Sends the whole characteristic value unchanged under the dataArray extra, after logging each
     * byte.
     */
    override fun broadcastUpdateBoosterDeviceInformation(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        val intent = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDeviceInformationAvailable")
        val DataArry = characteristic.value
        Log.d(TAG, "+++++++++++++++  BOOSTER_DEVICE_INFORMATION   ++++++++++++++++++++++++++++++")
        Log.d(TAG, "byteArray länge: ${DataArry.size}")

        for (i in DataArry.indices) {
            // "%02x" on a Byte prints its unsigned two-digit hex form, so -1 is logged as ff.
            var formatedValue = String.format("%02x", DataArry[i])
            Log.d(TAG, "DataArry[${i}]: $formatedValue")
        }
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", DataArry)
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    /**
     * The action is first set from the channel, and the payload length may then replace it. Length
     * 1 broadcasts nothing. Length 2 switches to NotifyValueDetected with no data extra. Length 3
     * switches to the channel's intensity action. Length 10 keeps the channel action and attaches
     * all bytes. Length 11 attaches only the first 10. Any other length keeps the channel action
     * with no data extra.
     */
    override fun broadcastUpdateChannel(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        val intent = Intent()
        Log.d(TAG, "broadcastUpdateChannel: ")
        var Channel = 0
        // Any UUID other than channel 1 is treated as channel 2.
        if (BoosterUuids.UUID_BOOSTER_CHANNEL_1 == characteristic.uuid) {
            intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel1Available")
            Channel = 1
        } else {
            intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel2Available")
            Channel = 2
        }

        val data = characteristic.value
        if (data.size == 1) {
            Log.v(TAG, "length 1: data[0]" + data[0])
            return
        } else if (data.size == 2) {

            Log.v(TAG, " length 2: data[0] " + data[0].toInt() + " data [1] " + data[1].toInt())
            intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterNotifyValueDetected")
        } else if (data.size == 3) {
            Log.v(TAG, " length 3: data[0] ${data[0].toInt()} data[1] ${data[1].toInt()} data[2] ${data[2].toInt()}")
            // data[2] holds the intensity
            val intensitiy = data[2]
            Log.v(TAG, "INTENSITY VALUE: " + intensitiy)
            if (Channel == 1) {

                intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel1Available")
                intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: channel1_data", intensitiy)
            } else {
                intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel2Available")
                intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: channel2_data", intensitiy)
            }

        } else if (data.size == 10) {
            Log.v(TAG, "lengths 10: data[0]" + data[0])

            intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", data)
        } else if (data.size == 11) {
            Log.v(TAG, "lengths 11: data[0]" + data[0])
            // For an 11-byte payload, indices 0 to 9 are kept and the last byte is dropped, so
            // receivers always get a 10-byte array.
            var trimedBytes = ByteArray(10)
            System.arraycopy(data, 0, trimedBytes, 0, 10)
            intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray", trimedBytes)
        }
        // The Intent passed through setCredentials is the one that gets sent.
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    @Deprecated("not in Use anymore")
    override fun broadcastUpdateDeviceName(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        val intent = Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDeviceFound")
        // Reads the value as a string starting at offset 0.
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: extra data", characteristic.getStringValue(0))
        bleService.sendBroadcast(setCredentials(intent, gatt))
    }

    @Suppress("DEPRECATION")
    override fun broadcastNotificationChannel(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        val intent = Intent()
        val bluetoothDeviceAdress = gatt.device.address
        Log.d(TAG, "broadcastNotificationChannel: ")
        var Channel = 0
        if (BoosterUuids.UUID_BOOSTER_CHANNEL_1 == characteristic.uuid) {
            Log.wtf(TAG, "CHANNEL_1")
            intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel1Available")
            Channel = 1
        } else {
            Log.wtf(TAG, "CHANNEL_2")
            intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterDataChannel2Available")
            Channel = 2
        }
        val data = characteristic.value
        if (data.size == 2) {
            Log.v(TAG, "length 2: data[0] " + data[0].toInt() + " data[1] " + data[1].toInt())
            intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterNotifyValueDetected")
        } else if (data.size == 3) {

            val intensitiy = data[2]

            Log.v(TAG, "INTENSITY VALUE: $intensitiy")
            if (Channel == 1) {
                intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel1Available")
                intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: channel1_data", intensitiy)
            } else {
                intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BoosterIntensitiyChannel2Available")
                intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: channel2_data", intensitiy)
            }

        }
        // The credentials extra is built here from the address, getDeviceName(gatt) and deviceType
        // instead of through setCredentials.
        intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", DeviceCredentials.create(
                bluetoothDeviceAdress = bluetoothDeviceAdress,
                bluetoothName = getDeviceName(gatt),
                deviceType = deviceType))
        bleService.sendBroadcast(intent)
    }

}
