/*
 * Drives a two-channel booster device over GATT by turning setup, write, read and notification
 * requests into command objects and passing each one to the inherited queueCommand. Channel
 * numbers and characteristic UUIDs are mapped to specific command types from BoosterUuids.
 * Notification commands also receive the inherited bleCommandQueue. The parent is constructed with
 * the device, the messenger and the label "EMS".
 */
package club.obvotec.antelopesdk.bluetooth.gattwrapper

import android.bluetooth.BluetoothDevice
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.NotificationBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.ReadBatteryLevelCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.generic.ReadGenericCharacteristicCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel.Notification2ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel.Read2ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.bluetoothcommands.twochannel.Write2ChBoosterCommand
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids

import java.util.UUID

class Antelope2ChGattWrapperV1(device: BluetoothDevice, service: GattCallbackMessenger) : AntelopeGattWrapper(device, service,"EMS") {
    init {
        Log.d(TAG, "Antelope2ChGattWrapperV1: Constructor")
    }

    /**
     * Only channelNr 1 selects channel 1. Every other value, including 0, 2 or a negative number,
     * writes to channel 2, so out-of-range numbers are not rejected here.
     */
    override fun writeCommandToChannel(channelNr: Int, writingData: ByteArray) {
        val bluetoothCommand =
            if (channelNr == 1) Write2ChBoosterCommand(writingData, BoosterUuids.UUID_BOOSTER_CHANNEL_1)
            else Write2ChBoosterCommand(writingData, BoosterUuids.UUID_BOOSTER_CHANNEL_2)

        queueCommand(bluetoothCommand)
    }

    override fun writeObjectToBle(obj: Any) {}
    /**
     * All seven commands are built first and queued afterwards, so the queueCommand calls below
     * set the queue order, not the order of construction.
     */
    override fun initializeBluetoothCommands() {
        Log.d(TAG, "initialBluetoothCommands: ")
        val operationBooster = Read2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_CHANNEL_1)
        val operationBooster2 = Read2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_CHANNEL_2)
        val operationBoosterInfo = Read2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION)
        val operationReadBatteryPercentage = ReadBatteryLevelCommand()
        val operationNotifyBoosterSend = Notification2ChBoosterCommand(
            BoosterUuids.UUID_BOOSTER_CHANNEL_1,
            true,
            bleCommandQueue
        )
        val operationNotifyBoosterSend2 = Notification2ChBoosterCommand(
            BoosterUuids.UUID_BOOSTER_CHANNEL_2,
            true,
            bleCommandQueue
        )
        val operationNotifyBatteryPercentage = NotificationBatteryLevelCommand(
            BoosterUuids.UUID_BATTERY_LEVEL,
            true,
            bleCommandQueue
        )
        // Queue order is device information, battery read, channel 1 read and channel 2 read, then
        // notification enables for channel 1, channel 2 and battery level. The reads are queued
        // ahead of every notification enable.
        queueCommand(operationBoosterInfo)
        queueCommand(operationReadBatteryPercentage)
        queueCommand(operationBooster)
        queueCommand(operationBooster2)
        queueCommand(operationNotifyBoosterSend)
        queueCommand(operationNotifyBoosterSend2)
        queueCommand(operationNotifyBatteryPercentage)
    }

    /**
     * Each known UUID gets its dedicated command. For example, UUID_BATTERY_LEVEL becomes a
     * ReadBatteryLevelCommand, which takes no UUID, while any other UUID becomes a
     * ReadGenericCharacteristicCommand given that UUID for both arguments.
     */
    override fun readCharacteristic(characteristicUUID: UUID) {
        val bluetoothCommand =
            if (characteristicUUID == BoosterUuids.UUID_BATTERY_LEVEL) {
                ReadBatteryLevelCommand()
            }else if (characteristicUUID == BoosterUuids.UUID_BOOSTER_CHANNEL_1) {
                Read2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_CHANNEL_1)
            } else if (characteristicUUID == BoosterUuids.UUID_BOOSTER_CHANNEL_2) {
                Read2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_CHANNEL_2)
            }else if (characteristicUUID == BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION) {
                Read2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_DEVICE_INFORMATION)
            }else{
                ReadGenericCharacteristicCommand(characteristicUUID, characteristicUUID)
            }
        queueCommand(bluetoothCommand)
    }

    /**
     * Queues the same two channel notification enables as initializeBluetoothCommands, without the
     * battery notification or any reads.
     */
    override fun setBoosterNotification(){
        val operationNotifyBoosterSend = Notification2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_CHANNEL_1, true,bleCommandQueue)
        val operationNotifyBoosterSend2 = Notification2ChBoosterCommand(BoosterUuids.UUID_BOOSTER_CHANNEL_2, true,bleCommandQueue)
        queueCommand(operationNotifyBoosterSend)
        queueCommand(operationNotifyBoosterSend2)
    }

    companion object {
        private const val TAG = "Antelope2ChGattWrapperV1"
    }
}
