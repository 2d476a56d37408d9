/*
 * Shows the workout screen instructions with a single OK button; pressing it notifies an optional
 * listener and then dismisses the dialog, while the negative and neutral handlers do nothing.
 */
package club.obvotec.antelopeNative.workout.dialog

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class WorkoutScreenInstructionsDialog : BaseDialogFragment() {
    override var messageId = R.string.dialog_instructions_workout_message
    override var titleId = R.string.dialog_instructions_workout_title
    override val positiveButtonId: Int = R.string.ok
    override val negativeButtonId: Int = 0
    override val neutralButtonId: Int = 0

    /**
     * Assigned by the host before the dialog is shown; if left null, OK only dismisses.
     */
    var workoutScreenInstructionsDialogListener: WorkoutScreenInstructionsDialogListener? = null

    override fun onPositiveButton() {
        workoutScreenInstructionsDialogListener?.onDialogClose()
        dismiss()
    }

    override fun onNegativeButton() {
        return
    }

    override fun onNeutralButton() {
        return
    }

    interface WorkoutScreenInstructionsDialogListener {
        fun onDialogClose()
    }
}
