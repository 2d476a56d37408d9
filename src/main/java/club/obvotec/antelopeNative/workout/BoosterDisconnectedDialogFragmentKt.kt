@file:JvmName("BoosterDisconnectedDialogFragmentKt")

package club.obvotec.antelopeNative.workout

/**
 * The leading space is part of the tag, so lookups must use this constant.
 */
const val FRAGMENT_TAG = " BoosterDisconnectedDialogFragment_FRAGMENT_TAG"
