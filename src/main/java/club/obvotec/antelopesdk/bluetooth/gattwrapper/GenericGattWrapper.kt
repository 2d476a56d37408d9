/*
 * Adapts a connected Bluetooth device to the AntelopeGattWrapper base by picking BLE commands
 * according to the device type string that getDeviceType() reports. Each operation builds one or
 * more BluetoothCommand objects and passes them to queueCommand, so GATT traffic for this device
 * goes through the base's command queue in the order the calls are made. A device type of "EMS8"
 * selects the eight-channel commands and "EMS" selects the two-channel commands. Any other value
 * makes the channel write and the startup sequence queue nothing. Notification commands are also
 * handed bleCommandQueue from the base.
 */
package club.obvotec.antelopesdk.bluetooth.gattwrapper

import android.bluetooth.BluetoothDevice
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper
import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.NotificationBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.ReadBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadFirmwareRevisionString
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadHardwareRevisionString
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadManufacturerName
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadModelNumber
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadSerialNumber
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.deviceinformationservice.ReadSoftwareRevisionString
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel.Notification8ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.eightchannel.Write8ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.generic.ReadGenericCharacteristicCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel.Notification2ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel.Read2ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel.Write2ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_BATTERY_LEVEL
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_BOOSTER_CHANNEL_1
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_BOOSTER_CHANNEL_2
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_FIRMWARE_REVISION_STRING
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_HARDWARE_REVISION_STRING
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_MANUFACTURER_NAME_STRING
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_MODEL_NUMBER_STRING
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_SERIAL_NUMBER_STRING
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids.UUID_SOFTWARE_REVISION_STRING

import java.util.UUID

/**
 * Passes "Generic Device" as the third argument to the base constructor, next to the device and
 * the GattCallbackMessenger.
 */
class GenericGattWrapper(device: BluetoothDevice, service: GattCallbackMessenger):
    AntelopeGattWrapper(device,service,"Generic Device") {

    companion object{
        private const val TAG = "GenericGattWrapper"
    }

    init {
        Log.d(TAG,"GenericGattWrapper: constructor")
    }
    override fun setBoosterNotification() {
    }

    /**
     * Queues at most one write command per call. For "EMS8" channelNr is not used, and the whole
     * payload goes to the single eight-channel write command.
     */
    override fun writeCommandToChannel(channelNr: Int, writingData: ByteArray) {
        if(getDeviceType() == "EMS8"){
            queueCommand(Write8ChBoosterCommand(writingData))
        }else if(getDeviceType() == "EMS"){
            // Only a channelNr of exactly 1 targets UUID_BOOSTER_CHANNEL_1; every other number,
            // for example 0 or 3, writes to UUID_BOOSTER_CHANNEL_2.
            val command = if(channelNr == 1){
                Write2ChBoosterCommand(writingData,UUID_BOOSTER_CHANNEL_1)
            }else{
                Write2ChBoosterCommand(writingData,UUID_BOOSTER_CHANNEL_2)
            }
            queueCommand(command)
        }
    }

    /**
     * Queues the startup sequence for the connected booster, and the commands enter the queue in
     * the order of the queueCommand calls below.
     */
    override fun initializeBluetoothCommands() {
        if(getDeviceType() == "EMS8"){

            val readFWRevision =  ReadFirmwareRevisionString()
            val readHWRevision =  ReadHardwareRevisionString()
            val readManufacturerName =  ReadManufacturerName()
            val readModelNumber = ReadModelNumber()
            val readSerialNumber = ReadSerialNumber()
            val readSWRevisionString = ReadSoftwareRevisionString()
            val readBatteryCommand = ReadBatteryLevelCommand()

            // For "EMS8" this queues seven one-shot reads, starting with the serial number and
            // ending with battery level, and then one notification enable, eight commands in all.
            queueCommand(readSerialNumber)
            queueCommand(readHWRevision)
            queueCommand(readFWRevision)
            queueCommand(readSWRevisionString)
            queueCommand(readManufacturerName)
            queueCommand(readModelNumber)
            queueCommand(readBatteryCommand)

            // Unlike the read commands, the eight-channel notification command also receives
            // bleCommandQueue itself, and it is queued last.
            queueCommand(Notification8ChBoosterCommand(true,bleCommandQueue))
        }else if(getDeviceType() == "EMS"){
            val read2channel1Command = Read2ChBoosterCommand(UUID_BOOSTER_CHANNEL_1)
            val read2channel2Command = Read2ChBoosterCommand(UUID_BOOSTER_CHANNEL_2)
            val read2DeviceInformation = Read2ChBoosterCommand(UUID_BOOSTER_DEVICE_INFORMATION)
            val readBatteryCommand = ReadBatteryLevelCommand()


            val notify2channel1Command = Notification2ChBoosterCommand(UUID_BOOSTER_CHANNEL_1, true,bleCommandQueue)
            val notify2channel2Command = Notification2ChBoosterCommand(UUID_BOOSTER_CHANNEL_2, true,bleCommandQueue)
            val notifyBatteryCommand = NotificationBatteryLevelCommand(UUID_BATTERY_LEVEL,true,bleCommandQueue)

            // For "EMS" this queues four reads (device information, battery, channel 1, channel 2)
            // before three notification enables, seven commands in all, so each read is queued
            // ahead of the notification for the same data.
            queueCommand(read2DeviceInformation)
            queueCommand(readBatteryCommand)
            queueCommand(read2channel1Command)
            queueCommand(read2channel2Command)
            queueCommand(notify2channel1Command)
            queueCommand(notify2channel2Command)
            queueCommand(notifyBatteryCommand)
        }
    }

    override fun writeObjectToBle(`object`: Any) {
        if(getDeviceType() == "EMS8"){

        }else if(getDeviceType() == "EMS"){

        }

    }

    /**
     * Unlike the other methods, this one does not check the device type. The when compares the
     * UUID by equality, so each of the seven listed UUIDs gets its dedicated read command. Any
     * other UUID, including the booster channel UUIDs, falls through to
     * ReadGenericCharacteristicCommand.
     */
    override fun readCharacteristic(characteristicUUID: UUID) {
        val readCharacteristicCommand: BluetoothCommand = when(characteristicUUID){
            UUID_SERIAL_NUMBER_STRING -> ReadSerialNumber()
            UUID_HARDWARE_REVISION_STRING -> ReadHardwareRevisionString()
            UUID_FIRMWARE_REVISION_STRING -> ReadFirmwareRevisionString()
            UUID_SOFTWARE_REVISION_STRING -> ReadSoftwareRevisionString()
            UUID_MANUFACTURER_NAME_STRING -> ReadManufacturerName()
            UUID_MODEL_NUMBER_STRING -> ReadModelNumber()
            UUID_BATTERY_LEVEL -> ReadBatteryLevelCommand()
            else -> ReadGenericCharacteristicCommand(characteristicUUID, characteristicUUID)
        }
        queueCommand(readCharacteristicCommand)

    }
}
