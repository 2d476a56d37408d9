/*
 * Asks whether the instructions should be shown again, saves the answer through
 * saveShowInstructions (yes as true, no as false) and then closes; the neutral button does
 * nothing.
 */
package club.obvotec.antelopeNative.workout.dialog

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class RepeatInstructionsDialog : BaseDialogFragment() {

    override var messageId = R.string.dialog_instructions_show_again_message
    override var titleId = R.string.dialog_instructions_show_again_title
    override val positiveButtonId = R.string.yes
    override val negativeButtonId = R.string.no
    override val neutralButtonId = 0

    override fun onPositiveButton() {
        // If the fragment has no context, the choice is not saved but the dialog is still
        // dismissed.
        context?.let { saveShowInstructions(it, true) }
        dismiss()
    }

    override fun onNegativeButton() {
        context?.let { saveShowInstructions(it, false) }
        dismiss()
    }

    override fun onNeutralButton() {
        return
    }
}
