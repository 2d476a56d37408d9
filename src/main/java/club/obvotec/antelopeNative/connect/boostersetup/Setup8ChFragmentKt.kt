@file:JvmName("Setup8ChFragmentKt")

package club.obvotec.antelopeNative.connect.boostersetup

import android.os.Bundle
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * This key is shared between the fragment arguments and the result intent extras.
 */
const val PRODUCT = "club.obvotec.antelopenative.Connect.BoosterSetup.Setup8ChFragment.CHOOSEN_PRODUCT"
/**
 * Product ids for 8 channel boosters start here. Spinner index plus this offset gives the stored
 * product id.
 */
const val OFFSET_8CH = 11

/**
 * All arguments read in onCreate and onCreateView must be put here. The battery level is kept as a
 * string, and "0" means unknown.
 */
fun new8CBInstance(deviceCredentials: DeviceCredentials, batteryLevel: String,
                   muscleGroupList: MuscleGroupList): Setup8ChFragment {
    return Setup8ChFragment().apply {
        arguments = Bundle().apply {
            putParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials)
            putString("club.obvotec.antelopenative.Connect.BoosterSetup.BATTERY_LEVEL", batteryLevel)
            putParcelable("club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP_LIST", muscleGroupList)
        }
        Log.d("Create8CHSetup", "new8CBInstance: $batteryLevel")
    }
}
