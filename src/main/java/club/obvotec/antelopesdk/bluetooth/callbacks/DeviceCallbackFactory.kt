/*
 * Maps a device type string to its GATT callback: "EMS" and "EMS8" get booster callbacks, and any
 * other value, including an empty string, gets GenericGattCallback.
 */
package club.obvotec.antelopesdk.bluetooth.callbacks

import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeBleGattCallback
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger

fun getCallback(deviceType : String, service: GattCallbackMessenger) : AntelopeBleGattCallback {
    return when(deviceType){
        "EMS" -> TwoChannelBoosterBleGattCallbackV1(service)
        "EMS8" -> EightChannelBoosterBleGattCallback(service)
        else -> GenericGattCallback(service)
    }
}
