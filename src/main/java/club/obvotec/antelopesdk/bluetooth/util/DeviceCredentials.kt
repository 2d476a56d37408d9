/*
 * Holds a Bluetooth device's address, name and type, and carries them between Android components
 * as a Parcelable. Identity rests on the address alone, so two records for one address count as
 * the same in sets and maps whatever their names or types.
 */
package club.obvotec.antelopesdk.bluetooth.util

import android.os.Parcel
import android.os.Parcelable

data class DeviceCredentials(val deviceAddress: String, var deviceName: String, val deviceType: String) : Parcelable{
    /**
     * Hashing only the address keeps hashCode consistent with the address-only equals.
     */
    override fun hashCode(): Int {
        return deviceAddress.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Null or an object that is not a DeviceCredentials is never equal.
        return other is DeviceCredentials && deviceAddress == other.deviceAddress
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (address, name, type) must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceAddress)
        parcel.writeString(deviceName)
        parcel.writeString(deviceType)
    }

    companion object CREATOR: Parcelable.Creator<DeviceCredentials> {
        override fun createFromParcel(parcel: Parcel): DeviceCredentials {
            // Each !! throws if a string read back is null.
            return DeviceCredentials(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DeviceCredentials?> {
            return arrayOfNulls(size)
        }

        fun create(bluetoothDeviceAdress: String, bluetoothName: String, deviceType: String): DeviceCredentials {
            return DeviceCredentials(bluetoothDeviceAdress, bluetoothName, deviceType)
        }
    }
}
