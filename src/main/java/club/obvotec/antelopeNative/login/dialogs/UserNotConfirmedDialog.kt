/*
 * Tells the user their account is unconfirmed, as a BaseDialogFragment with three buttons whose
 * text ids come from the overridden properties. The positive hook opens the device's e-mail app in
 * a new task, and the negative hook closes the dialog. The neutral hook delegates to the host
 * activity through UserNotConfirmedDialogListner, which onAttach requires the host to implement.
 */
package club.obvotec.antelopeNative.login.dialogs

import android.content.Context
import android.content.Intent
import android.util.Log
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class UserNotConfirmedDialog : BaseDialogFragment() {

    override var titleId: Int = R.string.dialog_title_user_not_confirmed
    override var messageId: Int = R.string.dialog_message_user_not_confirmed
    override val positiveButtonId: Int = R.string.dialog_postive_button_registration_verification
    override val negativeButtonId: Int = R.string.cancel
    override val neutralButtonId: Int = R.string.verifiy_email

    var listener: UserNotConfirmedDialogListner? = null

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        try {
            listener = activity as UserNotConfirmedDialogListner?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement UserNotCOnfirmedDialog")
        }
    }

    override fun onPositiveButton() {
        Log.d(tag, "Positive button ")
        // The selector intent launches whichever app handles CATEGORY_APP_EMAIL as a main
        // activity, and NEW_TASK opens it in its own task.
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onNegativeButton() {
        dismiss()
    }

    override fun onNeutralButton() {
        listener?.let {
           // Unlike onNegativeButton, there is no dismiss call here.
           it.neutralButtonAction()
        }
    }
}
