package club.obvotec.antelopesdk.bluetooth.constants

/**
 * Workout program data. The code gives no stimulation values for them, so those bytes are 0.
 */
object WorkoutPrograms {

    /**
     * 2-channel programs: the 10-byte channel array of Booster2ChDataInterpretorV1 (switch, impulse
     * type, width, ramp, frequency high, frequency low, pause, impulse time, intensity, workout
     * minutes). The intensity byte holds the start intensity 7 of Booster2ChCommunicatorV1, since
     * a channel can only be switched on while its intensity is not 0.
     */
    @JvmField val ENDURANCE_2CH_LEGACY = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 7, 0)
    /**
     * Same bytes as the other two programs; only index 8, the intensity, is non-zero at 7.
     */
    @JvmField val STRENGTH_2CH_NEW = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 7, 0)
    @JvmField val RELAX_2CH_LEGACY = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 7, 0)

    /**
     * 8-channel massage program: one entry per channel 1 to 8, as Booster8ChCustomProgram takes
     * them.
     */
    @JvmField val MASSAGE_VOLTAGE_VALUES = ByteArray(8)
    /**
     * All zero-filled, eight entries each, index 0 for channel 1. The arrays are shared and
     * mutable, so a write through any reference is seen by every user.
     */
    @JvmField val MASSAGE_PULSE_ON_TIME_VALUES = ByteArray(8)
    @JvmField val MASSAGE_DEAD_TIME = IntArray(8)
    @JvmField val MASSAGE_BURST_ON_TIME = IntArray(8)
    @JvmField val MASSAGE_BURST_PAUSE_TIME = IntArray(8)
    @JvmField val MASSAGE_BURST_RISE_TIME = IntArray(8)
    @JvmField val MASSAGE_BURST_FALL_TIME = IntArray(8)
    @JvmField val MASSAGE_BURST_STOP_TIME = IntArray(8)
}
