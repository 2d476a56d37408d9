/*
 * Callback a host activity implements to learn the disconnection alert was acknowledged.
 */
package club.obvotec.antelopeNative.workout

interface BoosterDisconnectionDialogListener {
    fun onBoosterDisconnectionDialogClosed()
}
