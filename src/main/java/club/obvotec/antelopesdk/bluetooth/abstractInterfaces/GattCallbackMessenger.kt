package club.obvotec.antelopesdk.bluetooth.abstractInterfaces

import android.content.Context
import android.content.Intent
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * The interface for the transfer of information for the messaging scheme between AntelopeBleGattCallback
 * and any service that implements the SDK. This is important to establish a 2 way communication. All
 * the onGatt___() methods are triggered by the responses from peripheral bluetooth devices.*/
interface GattCallbackMessenger {
    /**
     * The context is used to open connections and reach the Bluetooth system service.
     */
    fun getContext():Context

    fun onGattServicesDiscovered(deviceCredentials: DeviceCredentials)

    /**
     * deviceCredentials identify which device's connection changed, since one messenger can serve
     * several wrappers.
     */
    fun onGattConnected(deviceCredentials: DeviceCredentials)

    fun onGattDisconnected(deviceCredentials: DeviceCredentials)

    fun onGattConnectionNotPossible(deviceCredentials: DeviceCredentials)

    /**
     * Lets the callback ask the service to reconnect instead of handling reconnects itself.
     */
    fun tryReconnection(deviceCredentials: DeviceCredentials)

    fun sendBroadcast(intent: Intent)

    fun updateConnectionState()

    /**
     * Queues are keyed by device address, so the address selects which device's pending commands
     * are affected.
     */
    fun clearCommandQueue(deviceAddress:String)

    fun onGattDescriptorWriteFinished(characteristicUUID: String, deviceCredentials: DeviceCredentials)

    /**
     * Called when a command finishes, so the next queued command for that device can start.
     */
    fun dequeueBleCommand(deviceAddress: String)


}
