package club.obvotec.antelopesdk.bluetooth.constants

import java.util.UUID

/**
 * GATT UUIDs of the boosters. Battery, Device Information and the descriptor are the Bluetooth SIG
 * assigned numbers; the booster services and characteristics use one fixed vendor base.
 * The String forms are lower case, as UUID.toString() gives them.
 */
object BoosterUuids {

    // Client Characteristic Configuration descriptor
    const val CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb"

    // Battery Service
    @JvmField val UUID_BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
    /**
     * Battery Level characteristic, part of the Battery Service above.
     */
    @JvmField val UUID_BATTERY_LEVEL: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")

    // Device Information Service
    const val MODEL_NUMBER_STRING = "00002a24-0000-1000-8000-00805f9b34fb"
    /**
     * Each SIG 16-bit number sits on the Bluetooth base UUID: 0x2A25 becomes
     * 00002a25-0000-1000-8000-00805f9b34fb.
     */
    const val SERIAL_NUMBER_STRING = "00002a25-0000-1000-8000-00805f9b34fb"
    const val FIRMWARE_REVISION_STRING = "00002a26-0000-1000-8000-00805f9b34fb"
    const val HARDWARE_REVISION_STRING = "00002a27-0000-1000-8000-00805f9b34fb"
    const val SOFTWARE_REVISION_STRING = "00002a28-0000-1000-8000-00805f9b34fb"
    const val MANUFACTURER_NAME_STRING = "00002a29-0000-1000-8000-00805f9b34fb"

    /**
     * Parsed from the String constants above, so the UUID and String forms cannot drift apart.
     */
    @JvmField val UUID_DEVICE_INFORMATION_SERVICE: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
    @JvmField val UUID_MODEL_NUMBER_STRING: UUID = UUID.fromString(MODEL_NUMBER_STRING)
    @JvmField val UUID_SERIAL_NUMBER_STRING: UUID = UUID.fromString(SERIAL_NUMBER_STRING)
    @JvmField val UUID_FIRMWARE_REVISION_STRING: UUID = UUID.fromString(FIRMWARE_REVISION_STRING)
    @JvmField val UUID_HARDWARE_REVISION_STRING: UUID = UUID.fromString(HARDWARE_REVISION_STRING)
    @JvmField val UUID_SOFTWARE_REVISION_STRING: UUID = UUID.fromString(SOFTWARE_REVISION_STRING)
    @JvmField val UUID_MANUFACTURER_NAME_STRING: UUID = UUID.fromString(MANUFACTURER_NAME_STRING)

    // 2-channel booster ("EMS")
    const val BOOSTER_2CH_SERVICE = "d8a30100-6c1e-4b2a-9f47-3e5b0c7a1d92"
    /**
     * The String form is kept because DeviceType compares it through ParcelUuid.fromString.
     * Characteristics count up from the service in the first group: service d8a30100, channel 1
     * d8a30101, up to d8a30104.
     */
    @JvmField val UUID_BOOSTER_2CH_SERVICE: UUID = UUID.fromString(BOOSTER_2CH_SERVICE)
    @JvmField val UUID_BOOSTER_CHANNEL_1: UUID = UUID.fromString("d8a30101-6c1e-4b2a-9f47-3e5b0c7a1d92")
    @JvmField val UUID_BOOSTER_CHANNEL_2: UUID = UUID.fromString("d8a30102-6c1e-4b2a-9f47-3e5b0c7a1d92")
    @JvmField val UUID_BOOSTER_2CH_VOLTAGE: UUID = UUID.fromString("d8a30103-6c1e-4b2a-9f47-3e5b0c7a1d92")
    /**
     * The booster's own information characteristic, separate from the SIG Device Information
     * Service.
     */
    @JvmField val UUID_BOOSTER_DEVICE_INFORMATION: UUID = UUID.fromString("d8a30104-6c1e-4b2a-9f47-3e5b0c7a1d92")

    // 8-channel booster ("EMS8")
    const val BOOSTER_8CH_SERVICE = "d8a30200-6c1e-4b2a-9f47-3e5b0c7a1d92"
    /**
     * Same scheme as the 2-channel booster: service d8a30200, its characteristic d8a30201.
     */
    @JvmField val UUID_BOOSTER_8CH_SERVICE: UUID = UUID.fromString(BOOSTER_8CH_SERVICE)
    @JvmField val UUID_BOOSTER_8CH_CHARACTERISTIC: UUID = UUID.fromString("d8a30201-6c1e-4b2a-9f47-3e5b0c7a1d92")
}
