package club.obvotec.antelopesdk.bluetooth.constants

/**
 * Command prefixes of the 8-channel booster's RN4020 Bluetooth module (its ASCII command set),
 * which Booster8ChCommunicator.sendRN4020CommandString puts in front of the text argument.
 */
object EightChannelCommands {
    /**
     * toByteArray() encodes as UTF-8. These are all ASCII, so "SN," becomes 3 bytes, one per
     * character.
     */
    @JvmField val COMMAND_SET_NAME: ByteArray = "SN,".toByteArray()
    @JvmField val COMMAND_SET_SERIALIZED_NAME: ByteArray = "S-,".toByteArray()
    @JvmField val COMMAND_SET_SERIAL_NUMBER: ByteArray = "SDS,".toByteArray()
    @JvmField val COMMAND_SET_FIRMWARE_REVISION: ByteArray = "SDF,".toByteArray()
    @JvmField val COMMAND_SET_HARDWARE_REVISION: ByteArray = "SDH,".toByteArray()
    @JvmField val COMMAND_SET_SOFTWARE_REVISION: ByteArray = "SDR,".toByteArray()
    @JvmField val COMMAND_SET_MANUFACTURER_NAME: ByteArray = "SDN,".toByteArray()
    @JvmField val COMMAND_SET_MODEL_NAME: ByteArray = "SDM,".toByteArray()
    /**
     * These three have no trailing comma, unlike the setting prefixes above.
     */
    @JvmField val COMMAND_CHECK_BLUETOOTH_VERSION: ByteArray = "V".toByteArray()
    @JvmField val COMMAND_REBOOT_BLUETOOTH: ByteArray = "R,1".toByteArray()
    @JvmField val COMMAND_SIGNAL_STRENGTH: ByteArray = "SP,7".toByteArray()
}
