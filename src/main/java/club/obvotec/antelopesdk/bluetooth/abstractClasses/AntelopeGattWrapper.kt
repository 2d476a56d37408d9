/*
 * Wraps one BLE GATT connection to one peripheral. Construction opens the connection at once,
 * using a callback chosen by device type. It hands the handle to a per-device command queue and
 * builds credentials from address, name and type. Subclasses push their commands through
 * queueCommand, and the queue runs them on the handle it was given, so each replaced handle must
 * also be passed to the queue. Connect and disconnect clear pending commands first, and close
 * drops the handle. A list of muscle groups keyed by type is kept alongside.
 */
package club.obvotec.antelopesdk.bluetooth.abstractClasses

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.util.Log
import club.obvotec.antelopesdk.bluetooth.BleCommandQueueForDevice
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.NotificationBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.callbacks.getCallback
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids
import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials
import club.obvotec.antelopesdk.bluetooth.util.getDeviceName
import java.util.UUID

/**
 * This abstract class is the direct interface of the bluetooth functionality for a bluetooth connection
 * to the peripheral bluetooth devices. Initializes a single isolated Bluetooth connection to a device
 * specified by the device argument. It needs a BluetoothDevice and a GattCallbackMessenger to exchange
 * data between the Service and the SDK implementation.*/
abstract class AntelopeGattWrapper(device: BluetoothDevice, service: GattCallbackMessenger, deviceType:String) {

    /**
     * Null only after close(); members using gatt!! then throw, while getDeviceAddress and
     * getSupportedGattServices return "" and null instead.
     */
    private var gatt: BluetoothGatt?
    private val device: BluetoothDevice
    protected var bleCommandQueue: BleCommandQueueForDevice = BleCommandQueueForDevice()
    private val messenger: GattCallbackMessenger
    /**
     * The same callback is passed to every connectGatt call, so a reconnect keeps reporting to the
     * same messenger.
     */
    protected var  callback: AntelopeBleGattCallback = getCallback(deviceType, service)

    abstract fun initializeBluetoothCommands()

    var deviceCredentials: DeviceCredentials

    init {
        // autoConnect is false, so this is a direct connection attempt; API 23 and above also
        // force the LE transport.
        gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            device.connectGatt(service.getContext(), false, callback, BluetoothDevice.TRANSPORT_LE)
        else
            device.connectGatt(service.getContext(), false, callback)
        this.device = device
        messenger = service

        // The queue executes commands on this handle, so it must be set before anything is queued.
        bleCommandQueue.setmBluetoothGatt(gatt)

        // Calls the imported helper that takes the handle, not the member getDeviceName() below.
        deviceCredentials = DeviceCredentials(
                device.address,
                getDeviceName(gatt!!),
                deviceType
        )
    }

    companion object {
        private val TAG = AntelopeGattWrapper::class.java.simpleName

    }

    /**
     * Holds at most one entry per type, except NO_MUSCLE_GROUP; a replaced entry moves to the end.
     */
    private val muscleGroupList:MutableList<MuscleGroup> = mutableListOf()

    /**
     * Asks the system BluetoothManager rather than the cached handle, so it still works after
     * close() and returns a BluetoothProfile STATE_* value.
     */
    fun getConnectionState(): Int {
        val bm = messenger.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        return bm.getConnectionState(device, BluetoothProfile.GATT)
    }

    fun getBluetoothGatt(): BluetoothGatt? {
        return gatt
    }

    fun getDeviceAddress(): String {
        return if (gatt != null) {
            gatt!!.device.address
        } else ""
    }

    fun getDeviceName(): String {
        return if (gatt!!.device.name != null) {
            gatt!!.device.name
        } else "no Name"
    }

    fun getDeviceType(): String{
        return callback.deviceType
    }

    fun getAllMuscleGroups() : List<MuscleGroup>{
        return muscleGroupList
    }

    /**
     * Pending commands are dropped first so they cannot run on the new link; the result only says
     * whether an attempt was started.
     */
    fun connectGatt(): Boolean {
        Log.d(TAG, "_____________connectGatt: _________________")
        var connect = false
        try {
            bleCommandQueue.clearQueue()
            connect = gatt!!.connect()
        } catch (e: Exception) {
            // If reconnecting on the old handle throws (for example after close() set gatt to
            // null), a new connection is opened without the LE transport argument and replaces the
            // old handle, in the command queue as well.
            gatt = device.connectGatt(messenger.getContext(), false, callback)
            bleCommandQueue.setmBluetoothGatt(gatt)
            connect = gatt!!.connect()
        }

        return connect
    }

    /**
     * The handle is kept for a later connectGatt; the cache refresh makes services be discovered
     * again on reconnect.
     */
    fun disconnectGatt() {
        Log.d(TAG, "_______________ disconnectGatt: ____________________")
        bleCommandQueue.clearQueue()
        gatt!!.disconnect()
        Log.w(TAG, "AntelopeGattWrapper (disconnectGatt) : refresh: " + refreshDeviceCache(gatt!!))
    }

    /**
     * After this, connectGatt reaches its catch branch and opens a new handle.
     */
    fun close() {
        Log.d(TAG,"close: "+deviceCredentials.deviceAddress)
        gatt!!.close()
        gatt = null
    }

    /**
     * "refresh" is found by reflection; any exception, including a missing method, is logged and
     * gives false.
     */
    private fun refreshDeviceCache(gatt: BluetoothGatt): Boolean {
        Log.d(TAG, "refreshDeviceCache: ")
        try {
            val localMethod = gatt.javaClass.getMethod("refresh")
            if (localMethod != null) {
                return localMethod.invoke(gatt) as Boolean
            }
        } catch (localException: Exception) {
            Log.e(TAG, "An exception occurred while refreshing device", localException)
        }

        return false
    }

    /**
     * Returns only the services discovered on the current handle so far.
     */
    fun getSupportedGattServices(): List<BluetoothGattService>? {
        Log.d(TAG, "_____getSupportedGattServices:_______")
        return if (gatt == null) {
            null
        } else gatt!!.services

    }

    protected fun queueCommand(command: BluetoothCommand) {
        Log.d(TAG, "queueCommand: ")
        bleCommandQueue.queueCommand(command)
    }

    abstract fun setBoosterNotification()

    abstract fun readCharacteristic(characteristicUUID: UUID)

    abstract fun writeCommandToChannel(channelNr: Int, writingData: ByteArray)


    abstract fun writeObjectToBle(objekt: Any)


    fun dequeueCommand() {
        bleCommandQueue.dequeueCommand()
    }

    fun clearCommandQueue() {
        bleCommandQueue.clearQueue()
    }

    fun getDevice(): BluetoothDevice {
        return gatt!!.device
    }

    /**
     * The command receives the queue itself and is queued like any other command.
     */
    fun setBatteryNotification() {
        queueCommand(NotificationBatteryLevelCommand(
                BoosterUuids.UUID_BATTERY_LEVEL,
                true,
                bleCommandQueue))
    }

    /**
     * Example: with [A(type 1), B(type 2)], adding C of type 1 removes A and appends C, giving [B,
     * C]. The loop returns right after changing the list, so the shifted indices are never read.
     */
    fun addMuscleGroup(muscleGroup: MuscleGroup) {
        for(i in 0 .. muscleGroupList.size-1){
            if(muscleGroupList[i].muscleGroupType==muscleGroup.muscleGroupType){
                // entries of type 10 are kept next to each other instead of being replaced
                if (muscleGroup.muscleGroupType!=MuscleGroups.NO_MUSCLE_GROUP){
                    muscleGroupList.removeAt(i)
                }
                muscleGroupList.add(muscleGroup)
                return
            }
        }
        muscleGroupList.add(muscleGroup)
    }

    /**
     * Returns the first match, so only the earliest of repeated NO_MUSCLE_GROUP entries is found.
     */
    private fun getMuscleGroup(muscleGroupType: Int):MuscleGroup?{
        for(i in 0 .. muscleGroupList.size-1){
            if(muscleGroupList[i].muscleGroupType==muscleGroupType){
                return muscleGroupList[i]
            }
        }
        return null
    }

    /**
     * Removes only the first entry of that type; an unknown type does nothing.
     */
    fun remove(muscleType: Int) {
        val muscleGroup = getMuscleGroup(muscleType)

        if(muscleGroup!=null){
            muscleGroupList.remove(muscleGroup)
        }
    }

    fun clearMuscleGroups(){
        muscleGroupList.clear()
    }

}
