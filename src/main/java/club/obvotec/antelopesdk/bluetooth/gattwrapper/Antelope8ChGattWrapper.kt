/*
 * Drives one eight-channel booster over Bluetooth LE by turning each high-level request into
 * command objects and handing them to the base class's `queueCommand`. At start-up it queues reads
 * of the device-information strings and the battery level. A whole custom program is sent as a
 * series of writes: one voltage write, one pulse-on-time write, then two writes for each burst
 * timing value, one per channel group. Single reads are routed by characteristic UUID, and
 * notifications are enabled through the shared `bleCommandQueue`. No state is kept here; every
 * call only adds commands to the inherited queue.
 */
package club.obvotec.antelopesdk.bluetooth.gattwrapper

import android.bluetooth.BluetoothDevice
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.Data.eightCh.Booster8ChCustomProgram
import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.ReadBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadFirmwareRevisionString
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadHardwareRevisionString
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadManufacturerName
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadModelNumber
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadSerialNumber
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadSoftwareRevisionString
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel.Notification8ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel.Read8ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel.Write8ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.generic.ReadGenericCharacteristicCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

import java.util.UUID

/**
 * The device and messenger are passed straight to `AntelopeGattWrapper` together with the label
 * "EMS8"; the base class owns the queue that every method here feeds.
 */
class Antelope8ChGattWrapper(device: BluetoothDevice, service: GattCallbackMessenger):
    AntelopeGattWrapper(device, service, "EMS8")  {

    companion object {
        private const val TAG = "Antelope8ChGattWrapper"
    }

    init {
        Log.d(TAG, "Antelope8ChGattWrapper: Constructor")
    }

    /**
     * The bytes are written as they are, wrapped in a single `Write8ChBoosterCommand`.
     */
    override fun writeCommandToChannel(channelNr: Int, writingData: ByteArray) {
        queueCommand(Write8ChBoosterCommand(writingData))
    }

    /**
     * Builds fresh command objects and queues them in the order below, not the order they are
     * created. The serial number comes first and the battery level last.
     */
    override fun initializeBluetoothCommands() {
        val firmwareRevisionCommand = ReadFirmwareRevisionString()
        val hardwareRevisionCommand = ReadHardwareRevisionString()
        val manufacturerNameCommand = ReadManufacturerName()
        val modelNumberCommand = ReadModelNumber()
        val serialNumberCommand = ReadSerialNumber()
        val softwareRevCommand = ReadSoftwareRevisionString()
        val batteryLevelCommand = ReadBatteryLevelCommand()
        queueCommand(serialNumberCommand)
        queueCommand(hardwareRevisionCommand)
        queueCommand(firmwareRevisionCommand)
        queueCommand(softwareRevCommand)
        queueCommand(manufacturerNameCommand)
        queueCommand(modelNumberCommand)
        queueCommand(batteryLevelCommand)
    }

    /**
     * The `as` cast throws `ClassCastException` if the argument is not a
     * `Booster8ChCustomProgram`, before anything is queued.
     */
    override fun writeObjectToBle(`object`: Any) {

        val booster8ChCustomProgram = `object` as Booster8ChCustomProgram

        // Channel group argument: 1 = first four channels, 2 = last four channels
        queueCommand(Write8ChBoosterCommand(booster8ChCustomProgram.voltageToWrite))
        // Voltage and pulse-on time take one write each. Every later value needs two writes, one
        // per channel group.
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.pulseOnTimeToWrite))

        // From here the writes come in pairs: first group, then last group, for dead time, burst
        // pause, rise, on, fall and stop-pause time. That makes twelve writes, fourteen in total
        // with the two above. Adding a timing value means adding both group writes.
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getDeadTimeToWriteChannel(Booster8ChCustomProgram.FIRST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getDeadTimeToWriteChannel(Booster8ChCustomProgram.LAST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstPauseTimeToWriteChannel(Booster8ChCustomProgram.FIRST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstPauseTimeToWriteChannel(Booster8ChCustomProgram.LAST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstRiseTimeToWriteChannel(Booster8ChCustomProgram.FIRST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstRiseTimeToWriteChannel(Booster8ChCustomProgram.LAST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstOnTimeToWriteChannel(Booster8ChCustomProgram.FIRST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstOnTimeToWriteChannel(Booster8ChCustomProgram.LAST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstFallTimeToWriteChannel(Booster8ChCustomProgram.FIRST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstFallTimeToWriteChannel(Booster8ChCustomProgram.LAST_4_CHANNELS)))
        queueCommand(
            Write8ChBoosterCommand(
            booster8ChCustomProgram.getBurstStopPauseTimeToWriteChannel(Booster8ChCustomProgram.FIRST_4_CHANNELS)))
        // Last write of the program. Nothing here waits for the earlier writes to finish before
        // this one is queued.
        queueCommand(
            Write8ChBoosterCommand(
                booster8ChCustomProgram.getBurstStopPauseTimeToWriteChannel(Booster8ChCustomProgram.LAST_4_CHANNELS)))

    }

    /**
     * Queues exactly one read. The command type is chosen only by the UUID.
     */
    override fun readCharacteristic(characteristicUUID: UUID) {
        Log.d(TAG, "readCharacteristic: ")
        // Example: `BoosterUuids.UUID_BATTERY_LEVEL` gives a `ReadBatteryLevelCommand`. A UUID
        // matching no branch falls to `ReadGenericCharacteristicCommand`, which gets the same UUID
        // as both arguments.
        val newCommand: BluetoothCommand = when (characteristicUUID){
                BoosterUuids.UUID_SERIAL_NUMBER_STRING ->
                    ReadSerialNumber()
                BoosterUuids.UUID_HARDWARE_REVISION_STRING ->
                    ReadHardwareRevisionString()
                BoosterUuids.UUID_FIRMWARE_REVISION_STRING ->
                    ReadFirmwareRevisionString()
                BoosterUuids.UUID_SOFTWARE_REVISION_STRING ->
                    ReadSoftwareRevisionString()
                BoosterUuids.UUID_MANUFACTURER_NAME_STRING ->
                    ReadManufacturerName()
                BoosterUuids.UUID_MODEL_NUMBER_STRING ->
                    ReadModelNumber()
                BoosterUuids.UUID_BATTERY_LEVEL ->
                    ReadBatteryLevelCommand()
                BoosterUuids.UUID_BOOSTER_8CH_CHARACTERISTIC ->
                    Read8ChBoosterCommand()
                else ->
                    ReadGenericCharacteristicCommand(characteristicUUID, characteristicUUID)
            }
        // The read is only queued here; its result comes back later, outside this method.
        queueCommand(newCommand)
    }

    override fun setBoosterNotification() {
        // The booster's queue is handed to the notification command, so it works on the same queue
        // as every other command from this wrapper.
        queueCommand(Notification8ChBoosterCommand(true, bleCommandQueue))
    }

}
