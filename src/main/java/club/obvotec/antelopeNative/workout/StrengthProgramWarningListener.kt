/*
 * Host callback for StrengthProgramWarningDialog, fired when its ok button is pressed.
 */
package club.obvotec.antelopeNative.workout

interface StrengthProgramWarningListener {
    fun onWarningExcepted()
}
