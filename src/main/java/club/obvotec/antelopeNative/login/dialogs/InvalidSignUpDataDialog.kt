/*
 * Shows a single OK button that dismisses it; the title and message come from messageId and
 * titleId, which the caller sets before showing it.
 */
package club.obvotec.antelopeNative.login.dialogs

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class InvalidSignUpDataDialog : BaseDialogFragment() {
    override val positiveButtonId: Int = R.string.ok
    override val negativeButtonId: Int = 0
    override val neutralButtonId: Int = 0

    override fun onPositiveButton() {
        dismiss()
    }

    override fun onNegativeButton() {
    }

    override fun onNeutralButton() {
    }
}
