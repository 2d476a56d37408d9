/*
 * Callbacks that report whether the user agreed to turn Bluetooth on.
 */
package club.obvotec.antelopesdk.bluetooth.util

interface BleUtilListener {
    fun onBluetoothTurnedOnAgain()
    fun onBluetoothTurningOnDeclined()
}
