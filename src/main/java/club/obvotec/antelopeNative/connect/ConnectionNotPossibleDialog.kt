package club.obvotec.antelopeNative.connect

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogWithBoosterName

/**
 * Tells that the connection to the named booster could not be made; the booster must be set
 * before the dialog is shown. OK only closes it.
 */
class ConnectionNotPossibleDialog : BaseDialogWithBoosterName() {

    override var titleId: Int = R.string.title_connection_not_possible
    override var messageId: Int = R.string.message_connection_not_possible
    override val positiveButtonId = R.string.ok

    override fun onPositiveButton() {}

    override fun onNeutralButton() {}

    override fun onNegativeButton() {}
}
