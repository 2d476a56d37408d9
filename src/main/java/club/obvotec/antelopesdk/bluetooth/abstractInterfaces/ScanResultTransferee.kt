/*
 * Receives BLE scan outcomes: found devices with signal strength and scan record, failures as
 * error codes, and a filter toggle.
 */
package club.obvotec.antelopesdk.bluetooth.abstractInterfaces

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.content.Context

interface ScanResultTransferee {

    fun getContext(): Context

    fun onDeviceFound(device: BluetoothDevice, rssi: Int, scanRecord: ScanRecord)

    fun isBoosterFilterOff(): Boolean

    fun onScanFailed(errorCode: Int)

}
