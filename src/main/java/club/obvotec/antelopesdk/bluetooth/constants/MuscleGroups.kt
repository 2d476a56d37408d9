package club.obvotec.antelopesdk.bluetooth.constants

import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup

/**
 * Muscle group types as used throughout the SDK (see MuscleGroupsUI): 1 to 9 single groups,
 * 10 the marker of a channel without a muscle group, 12 the 8-channel suit, 13 the 8-channel shirt.
 */
object MuscleGroups {
    const val UPPER_BACK = 1
    const val CHEST = 2
    const val UPPER_ARM = 3
    const val ABS = 4
    const val BACK = 5
    const val BOTTOM = 6
    const val QUADS = 7
    const val HAMSTRINGS = 8
    /**
     * 10, not 0, marks a channel without a group. No constant here is 9 or 11.
     */
    const val NO_MUSCLE_GROUP = 10
    const val SUIT = 12
    const val SHIRT = 13

    /**
     * Channels 1 to 8 of the garment, in the order MuscleGroupList.getActiveMuscleGroups expands
     * suit and shirt; the shirt leaves channels 6 to 8 without a muscle group.
     */
    private val SUIT_CHANNELS = intArrayOf(UPPER_ARM, UPPER_BACK, ABS, CHEST, BACK, BOTTOM, QUADS, HAMSTRINGS)
    /**
     * The first five channels match the suit; channels 6 to 8 carry no group.
     */
    private val SHIRT_CHANNELS = intArrayOf(UPPER_ARM, UPPER_BACK, ABS, CHEST, BACK,
        NO_MUSCLE_GROUP, NO_MUSCLE_GROUP, NO_MUSCLE_GROUP)

    /**
     * One group per channel of the 8-channel booster; product is SUIT or SHIRT.
     */
    @JvmStatic
    fun getListOfMuscleGroups8CH(product: Int, deviceAddress: String): List<MuscleGroup> {
        // Any product other than SUIT gets the shirt layout.
        val types = if (product == SUIT) SUIT_CHANNELS else SHIRT_CHANNELS
        // Channels are 1-based: index 0 becomes channel 1. The second flag is false for channels
        // without a group, such as shirt channels 6 to 8.
        return types.mapIndexed { i, type ->
            MuscleGroup(true, type != NO_MUSCLE_GROUP, type, i + 1, deviceAddress, "EMS8")
        }
    }

    /**
     * muscleGroupIds holds the type of channel 1, then of channel 2.
     */
    @JvmStatic
    fun getListOfMuscleGroups2CH(deviceAddress: String, muscleGroupIds: List<Int>): List<MuscleGroup> {
        // List order is channel order. An empty list gives no groups, and a list longer than two
        // gives more channels.
        return muscleGroupIds.mapIndexed { i, type ->
            MuscleGroup(true, type != NO_MUSCLE_GROUP, type, i + 1, deviceAddress, "EMS")
        }
    }
}
