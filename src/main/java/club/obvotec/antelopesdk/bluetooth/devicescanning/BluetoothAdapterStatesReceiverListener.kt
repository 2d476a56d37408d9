/*
 * Callbacks for the four Bluetooth adapter power states, one method per state.
 */
package club.obvotec.antelopesdk.bluetooth.devicescanning

interface BluetoothAdapterStatesReceiverListener {
    fun onBluetoothON()
    fun onBluetoothTurningOFF()
    fun onBluetoothOFF()
    fun onBluetoothTurningON()
}
