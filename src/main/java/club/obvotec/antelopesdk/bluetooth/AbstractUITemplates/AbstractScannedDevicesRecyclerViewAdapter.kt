package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates

import androidx.recyclerview.widget.RecyclerView

import club.obvotec.antelopesdk.bluetooth.devicescanning.ScanResultPackage
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * List of scanned and connected devices for a scan screen. Subclasses create and bind the rows;
 * itemClick is for the rows they create. Connection state is the set of connected addresses kept
 * here.
 */
abstract class AbstractScannedDevicesRecyclerViewAdapter(itemClick: (DeviceCredentials) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in the order added. addDevice does not check the address, so contains lets a caller
     * avoid a second row for the same device.
     */
    protected val devices: MutableList<ScanResultPackage> = mutableListOf()
    /**
     * Holds addresses only. An address stays here after clearScannedDevices, which is what keeps
     * its row through a new scan.
     */
    private val connectedDevices: MutableSet<String> = mutableSetOf()

    /**
     * Whether the setup of a connected device may be opened now.
     */
    protected var setUpOpenable = true

    abstract fun isConnected(address: String): Boolean

    /**
     * Called after a device was removed from the list.
     */
    abstract fun onDeviceRemoved(deviceAddress: String)

    override fun getItemCount(): Int {
        return devices.size
    }

    fun setSetupOpenable(openable: Boolean) {
        setUpOpenable = openable
        // Every row is rebound because any row may show whether its setup can be opened.
        notifyDataSetChanged()
    }

    protected fun containsConnectedDevice(address: String): Boolean {
        return connectedDevices.contains(address)
    }

    fun contains(address: String): Boolean {
        return devices.any { it.getDeviceAddress() == address }
    }

    fun addDevice(scanResultPackage: ScanResultPackage) {
        devices.add(scanResultPackage)
        notifyDataSetChanged()
    }

    fun addConnectedDevice(deviceCredentials: DeviceCredentials) {
        connectedDevices.add(deviceCredentials.deviceAddress)
        if (!contains(deviceCredentials.deviceAddress)) {
            // A connected device the scan did not find gets a row of its own, built with true and
            // without scan data.
            devices.add(ScanResultPackage(null, null, deviceCredentials, true))
        }
        notifyDataSetChanged()
    }

    fun addConnectedDevices(deviceCredentials: List<DeviceCredentials>) {
        deviceCredentials.forEach { addConnectedDevice(it) }
    }

    fun setDeviceName(deviceCredentials: DeviceCredentials) {
        // Every row with that address gets the new name. Rows with null deviceCredentials are
        // skipped.
        devices.filter { it.getDeviceAddress() == deviceCredentials.deviceAddress }
            .forEach { it.deviceCredentials?.deviceName = deviceCredentials.deviceName }
        notifyDataSetChanged()
    }

    /**
     * Removes the device from the list and from the connected ones.
     */
    fun removeDevice(deviceCredentials: DeviceCredentials) {
        val address = deviceCredentials.deviceAddress
        connectedDevices.remove(address)
        devices.removeAll { it.getDeviceAddress() == address }
        // Called after both the row and the connected mark are gone, and before the list is
        // refreshed.
        onDeviceRemoved(address)
        notifyDataSetChanged()
    }

    /**
     * Drops the devices that are not connected.
     */
    fun clearScannedDevices() {
        // Keeps the rows whose address is in connectedDevices. Every other row goes, connected or
        // not in isConnected's view.
        devices.removeAll { !connectedDevices.contains(it.getDeviceAddress()) }
    }

    fun clearCompleteList() {
        devices.clear()
        connectedDevices.clear()
        notifyDataSetChanged()
    }
}
