package club.obvotec.antelopesdk.bluetooth.constants

import android.bluetooth.le.ScanRecord
import android.os.ParcelUuid
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * Device types as the rest of the SDK spells them: "EMS" (2 channels), "EMS8" (8 channels),
 * anything else "Generic Device".
 */
object DeviceType {

    /**
     * The advertised booster service decides; without one, the advertised name prefix
     * ("EMS8..." before "EMS...").
     */
    @JvmStatic
    fun getDeviceType(scanRecord: ScanRecord): String {
        // ScanRecord gives null for both when the advertisement leaves them out; every branch
        // checks for that.
        val serviceUuids = scanRecord.serviceUuids
        val name = scanRecord.deviceName
        // An advertised service wins over the name. The "EMS8" name test must come before "EMS",
        // since "EMS8..." also starts with "EMS".
        return if (serviceUuids != null && serviceUuids.contains(ParcelUuid.fromString(BoosterUuids.BOOSTER_8CH_SERVICE))) {
            "EMS8"
        } else if (serviceUuids != null && serviceUuids.contains(ParcelUuid.fromString(BoosterUuids.BOOSTER_2CH_SERVICE))) {
            "EMS"
        } else if (name != null && name.startsWith("EMS8")) {
            "EMS8"
        } else if (name != null && name.startsWith("EMS")) {
            "EMS"
        } else {
            "Generic Device"
        }
    }

    @JvmStatic
    fun isBoosterDevice(scanRecord: ScanRecord?): Boolean {
        // A null record is never a booster.
        return scanRecord != null && getDeviceType(scanRecord) != "Generic Device"
    }

    @JvmStatic
    fun isBooster(deviceCredentials: DeviceCredentials): Boolean {
        // Compares with the exact spellings getDeviceType returns.
        return deviceCredentials.deviceType == "EMS" || deviceCredentials.deviceType == "EMS8"
    }
}
