/*
 * Gives a Bluetooth device a display name from a GATT connection, a characteristic UUID, a device,
 * a scan record or a given type. A reported name is returned as is. Otherwise a type prefix is
 * joined to the address from index 8 with colons removed. The 2-channel prefix is "EMS-" in the
 * GATT and characteristic versions and "EMS2-" in the others.
 */
package club.obvotec.antelopesdk.bluetooth.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanRecord
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import club.obvotec.antelopesdk.bluetooth.constants.DeviceType
import java.util.UUID

fun getDeviceName(gatt: BluetoothGatt) : String {
    // The 2-channel service is checked first, so a device offering both services is named with
    // "EMS-".
    if (gatt.device.name == null) {
        val service = gatt.getService(BoosterUuids.UUID_BOOSTER_2CH_SERVICE)
        if(service != null){
            // For address "AA:BB:CC:DD:EE:FF", substring(8) gives ":DD:EE:FF", and removing the
            // colons leaves "EMS-DDEEFF".
            return "EMS-" + (gatt.device.address.substring(8)).replace(":", "")
        } else {
            val service8ch = gatt.getService(BoosterUuids.UUID_BOOSTER_8CH_SERVICE)
            if(service8ch != null){
                return "EMS8-" + (gatt.device.address.substring(8)).replace(":", "")
            }
        }
        return "GENERIC-" + (gatt.device.address.substring(8)).replace(":", "")
    } else {
        return gatt.device.name
    }
}

/**
 * This version always builds the name, since no reported name is consulted. The address must have
 * at least eight characters or substring throws.
 */
fun getDeviceName(deviceAddress: String, characteristic: UUID) : String {
    val name : String
    if(characteristic == BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC){
        name = "EMS8-" + (deviceAddress.substring(8)).replace(":", "")
    } else if (characteristic == BoosterUuids.UUID_BOOSTER_CHANNEL_1){
        name = "EMS-" + (deviceAddress.substring(8)).replace(":", "")
    } else {
        name = "GENERIC-" + (deviceAddress.substring(8)).replace(":", "")
    }
    return name
}

fun getDeviceName(device: BluetoothDevice) : String {
    if(device.name == null){
        if(device.uuids == null){
            // fetchUuidsWithSdp only starts an asynchronous lookup, so uuids may still be null
            // below and the name falls back to GENERIC.
            device.fetchUuidsWithSdp()
        }

        // The first listed UUID that matches either service decides the prefix.
        device.uuids?.forEach {
            if(it.uuid == BoosterUuids.UUID_BOOSTER_8CH_SERVICE){
                return "EMS8-" + (device.address.substring(8)).replace(":", "")
            } else if (it.uuid == BoosterUuids.UUID_BOOSTER_2CH_SERVICE){
                return "EMS2-" + (device.address.substring(8)).replace(":", "")
            }
        }

        return "GENERIC-" + (device.address.substring(8)).replace(":", "")
    }
    return device.name
}

fun getDeviceName(scanRecord: ScanRecord, device: BluetoothDevice) : String {
    // Without an advertised name, a name is built from the type and the address.
    if(scanRecord.deviceName == null) {
        // The prefix follows the type string from DeviceType; any other value gives GENERIC.
        if(DeviceType.getDeviceType(scanRecord) == "EMS8"){
            return "EMS8-" + (device.address.substring(8)).replace(":", "")
        }else if(DeviceType.getDeviceType(scanRecord) == "EMS"){
            return "EMS2-" + (device.address.substring(8)).replace(":", "")
        }
        return "GENERIC-" + (device.address.substring(8)).replace(":", "")
    } else {
        return scanRecord.deviceName
    }
}

fun getDeviceName(device: BluetoothDevice, devicetype: String) : String {
    if(device.name == null) {
        if(devicetype == "EMS8"){
            return "EMS8-" + (device.address.substring(8)).replace(":", "")
        }else if(devicetype == "EMS"){
            return "EMS2-" + (device.address.substring(8)).replace(":", "")
        }
        return "GENERIC-" + (device.address.substring(8)).replace(":", "")
    } else {
        return device.name
    }
}
