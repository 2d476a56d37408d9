@file:JvmName("DeviceSetupActivityKt")

package club.obvotec.antelopeNative.connect.boostersetup

/**
 * Intent extra keys shared between the setup activity and its caller.
 */
const val BATTERY_LEVEL =
    "club.obvotec.antelopenative.Connect.BoosterSetup.BATTERY_LEVEL"

const val MUSCLE_GROUP_LIST =
    "club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP_LIST"

/**
 * The key string differs from the constant name; both sides must use this constant.
 */
const val MUSCLE_GROUP_IDS =
    "club.obvotec.antelopenative.Connect.BoosterSetup.MUSCLE_GROUP"
