/*
 * Tells the new user to verify the registration, offers to open an email app, and then hands
 * control back to the hosting activity through ConfirmRegistratonDialogListner. The host is
 * captured in onAttach, so it must implement that interface.
 */
package club.obvotec.antelopeNative.login.dialogs

import android.content.Context
import android.content.Intent
import android.util.Log

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class ConfirmRegistrationDialog : BaseDialogFragment() {

    override var messageId: Int = R.string.dialog_message_verifiy_registration
    override var titleId: Int = R.string.dialog_title_registration_verification
    override val positiveButtonId: Int = R.string.dialog_postive_button_registration_verification
    override val negativeButtonId: Int = R.string.cancel
    override val neutralButtonId: Int = 0

    var listener: ConfirmRegistratonDialogListner? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A cast to the nullable interface still throws when the activity does not implement
            // it, and the catch rethrows that as a ClassCastException with a message.
            listener = getActivity() as ConfirmRegistratonDialogListner?
        } catch (e: ClassCastException) {
            throw ClassCastException("${getActivity()!!} must implement SetupIncompleteListener")
        }
    }

    override fun onPositiveButton() {
        Log.d(tag,"Positive button ")
        // Builds a launcher-style intent for the device's default email app; NEW_TASK opens it in
        // its own task.
        val selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(selectorIntent)
        if (listener != null) {
            listener!!.positiveButtonAction()
        }
    }

    override fun onNegativeButton() {
        dismiss()
    }

    override fun onNeutralButton() {
    }
}
