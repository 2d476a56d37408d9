@file:JvmName("Setup2ChFragmentKt")

package club.obvotec.antelopeNative.connect.boostersetup

import android.os.Bundle

import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * Result-intent keys for the spinner positions returned by getDataResult.
 */
const val CHANNEL_1_VALUE = "club.obvotec.antelopenative.Connect.BoosterSetup.Setup2ChFragment.channel 1 value"

const val CHANNEL_2_VALUE = "club.obvotec.antelopenative.Connect.BoosterSetup.Setup2ChFragment.channel 2 value"

/**
 * Creates a new Setup2ChFragment with the given device credentials,
 * battery level and muscle group list as arguments.
 */
fun new2CBInstance(deviceCredentials: DeviceCredentials, batteryLevel: String,
                   muscleGroupList: MuscleGroupList) =
    Setup2ChFragment().apply {
        // These keys must match the literal keys read back in Setup2ChFragment.onCreate; any
        // mismatch makes the !! there throw.
        arguments = Bundle().apply {
            putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
            putString("club.obvotec.antelopenative.Connect.BoosterSetup.BATTERY_LEVEL", batteryLevel)
            putParcelable("club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP_LIST", muscleGroupList)
        }
    }
