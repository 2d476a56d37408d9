package club.obvotec.antelopeNative.Util

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

/**
 * Shows a title and a message with an OK button that only closes the dialog; setTitle and
 * setMessage must be called before it is shown.
 */
class TextMessageDialogFragment : BaseDialogFragment() {

    override val positiveButtonId = R.string.ok

    /**
     * Takes a string resource id, not the text itself.
     */
    fun setTitle(titleId: Int) {
        this.titleId = titleId
    }

    fun setMessage(messageId: Int) {
        this.messageId = messageId
    }

    /**
     * Every button only closes the dialog; nothing is reported to the host.
     */
    override fun onPositiveButton() {}

    override fun onNeutralButton() {}

    override fun onNegativeButton() {}
}
