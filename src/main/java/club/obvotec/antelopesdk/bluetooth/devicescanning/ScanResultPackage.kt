package club.obvotec.antelopesdk.bluetooth.devicescanning

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord

import club.obvotec.antelopesdk.bluetooth.constants.DeviceType
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.getDeviceName

/**
 * Holds a device either found by scanning ([BluetoothDevice] with its [ScanRecord])
 * or described by [DeviceCredentials].
 *
 * flag [connectionStatus] tell us if we are connected to this device right now or not
 *
 * */
class ScanResultPackage(
    val device: BluetoothDevice?,
    val scanRecord: ScanRecord?,
    val deviceCredentials: DeviceCredentials?,
    var connectionStatus: Boolean = false
) {
    /**
     * Credentials win over the scan record; with neither, the type is null.
     */
    fun getDeviceType(): String? {
        return if (deviceCredentials != null) {
            deviceCredentials.deviceType
        } else if (scanRecord != null) {
            DeviceType.getDeviceType(scanRecord)
        } else {
            null
        }
    }

    /**
     * Order is credentials, then device, then scan record, then "No Name". The scan-record branch
     * throws if the advertised name is null.
     */
    fun getDeviceName(): String? {
        return if (deviceCredentials != null) {
            deviceCredentials.deviceName
        } else if (device != null) {
            return getDeviceName(device)
        } else if (scanRecord != null) {
            scanRecord.deviceName!!
        } else {
            "No Name"
        }
    }

    /**
     * Credentials win; otherwise the address comes from the device, or null without one.
     */
    fun getDeviceAddress(): String? {
        return if (deviceCredentials != null) {
            deviceCredentials.deviceAddress
        } else {
            device?.address
        }
    }
}
