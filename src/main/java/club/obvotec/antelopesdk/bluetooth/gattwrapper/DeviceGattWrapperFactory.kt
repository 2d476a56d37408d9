/*
 * Picks which AntelopeGattWrapper subclass to build for a device, based on its type string.
 */
package club.obvotec.antelopesdk.bluetooth.gattwrapper

import android.bluetooth.BluetoothDevice

import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger

class DeviceGattWrapperFactory {
    fun getGattWrapper(deviceType : String, device : BluetoothDevice, service : GattCallbackMessenger) : AntelopeGattWrapper  {
                // Exact, case-sensitive match: "EMS" builds Antelope2ChGattWrapperV1, "EMS8"
                // builds Antelope8ChGattWrapper, and any other string builds GenericGattWrapper.
                return when (deviceType) {
                    "EMS" -> Antelope2ChGattWrapperV1(device, service)
                    "EMS8" -> Antelope8ChGattWrapper(device, service)
                    else -> GenericGattWrapper(device, service)
                }
    }
}
