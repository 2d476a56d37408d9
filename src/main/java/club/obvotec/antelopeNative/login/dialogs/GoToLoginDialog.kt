/*
 * Asks whether to continue to login and, on the positive button, calls goToLogin on the hosting
 * activity. The host is bound in onAttach and must implement GoToLoginDialogListener; the negative
 * button only dismisses.
 */
package club.obvotec.antelopeNative.login.dialogs

import android.content.Context

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class GoToLoginDialog : BaseDialogFragment() {

    var listener: GoToLoginDialogListener? = null

    override var messageId: Int = R.string.Dialog_message_go_to_login
    override var titleId: Int = R.string.dialog_title_go_to_login
    override val positiveButtonId: Int = R.string.login
    override val negativeButtonId: Int = R.string.cancel
    override val neutralButtonId: Int = 0

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // Throws a ClassCastException with a clearer message when the context does not
            // implement the listener, so a wrong host fails on attach rather than on click.
            listener = activity as GoToLoginDialogListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement GoToLoginDialogListener")
        }
    }


    override fun onNegativeButton() {
        dismiss()
    }

    override fun onPositiveButton() {
        if (listener != null) {
            listener!!.goToLogin()
        }
    }

    override fun onNeutralButton() {
    }
}
