/*
 * Shows an alert dialog asking for an e-mail address and passes a non-blank entry, together with
 * the stored cause, to the host activity's listener before closing. The caller sets eMailAddress
 * and cause before showing it. cause picks the message and button text and survives recreation
 * through the saved bundle, while eMailAddress is not saved. The positive button gets a null
 * handler when built and is wired in onResume. A blank entry therefore shows a toast and keeps the
 * dialog open instead of the default close-on-click. onAttach requires the host to implement
 * ResendVerificationDialogListener.
 */
package club.obvotec.antelopeNative.login.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.login.FORGOT_PASSWORD

class ResendVerificationDialog : DialogFragment() {

    var listener : ResendVerificationDialogListener? = null

    var eMailAddress : String? = null
    var cause = 0

    var message = 0
    var sendButton = 0


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The "cause" key is the one written in onSaveInstanceState. Without it, a recreated
        // dialog would fall back to 0 and show the e-mail verification texts.
        savedInstanceState?.let { cause = it.getInt("cause") }

        // activity!! throws if the fragment is not attached when the dialog is built.
        val builder = AlertDialog.Builder(activity!!)

        val inflater = activity!!.layoutInflater

        // The parent is null because the AlertDialog supplies the container for the view.
        val view = inflater.inflate(R.layout.dialog_resend_verification_email, null)

        view.findViewById<EditText>(R.id.ed_email_address).apply {
            setText(eMailAddress)
            requestFocus()
        }

        // cause 1 is the forgot-password flow, anything else is e-mail verification
        if (cause == FORGOT_PASSWORD) {
            message = R.string.dialog_message_forgot_password
            sendButton= R.string.send_forgot_password_code
        } else {
            message = R.string.dialog_text_email_verification
            sendButton= R.string.verifiy_email
        }


        // The positive listener is null so clicks are not handled here. onResume replaces it with
        // a handler that can keep the dialog open.
        builder
            .setView(view)
            .setTitle(R.string.dialog_title_resend_verification)
            .setMessage(message)
            .setPositiveButton(sendButton, null)
            .setNegativeButton(R.string.cancel) { _, _ ->
                dismiss()
            }
            .setIcon(R.drawable.antelope_black)

        return builder.create()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("ResendVerification", "email: $eMailAddress")
        // distribute the email address (if available) only if dialog exists
        dialog?.findViewById<EditText>(R.id.ed_email_address)?.setText(eMailAddress)
    }

    override fun onResume() {
        super.onResume()
        super.onResume()

        // The dialog is null before creation. getButton only returns real buttons after the dialog
        // is shown, which DialogFragment does in onStart, before onResume.
        val dialog = dialog as AlertDialog?

        dialog?.let {

            val positiveButton = it.getButton(Dialog.BUTTON_POSITIVE)


            positiveButton.setOnClickListener {

                // The text is read at click time, so later edits count. isNullOrBlank also covers
                // a missing view and whitespace-only input, e.g. "   " gives the toast.
                val emailString = this.dialog?.findViewById<EditText>(R.id.ed_email_address)?.text

                if (emailString.isNullOrBlank()) {
                    Toast.makeText(requireContext(), getString(R.string.dialog_title_email_empty), Toast.LENGTH_SHORT).show()
                }  else {

                    listener?.let {
                        it.resendVerification(this.dialog?.findViewById<EditText>(R.id.ed_email_address)?.text.toString(), cause)
                    }

                    // The dialog closes only on this branch, after a non-blank address was handed
                    // over.
                    dismiss()

                    Log.d(javaClass.simpleName, "onCreateDialog: cause: $cause")

                }

            }
        }

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This pairs with the restore in onCreateDialog.
        outState.putInt("cause", cause)
    }

    override fun onAttach(activity: Context) {

        super.onAttach(activity)

        try {
            // A host that does not implement the listener makes this cast throw. The exception is
            // rethrown with a message naming the context.
            listener = activity as ResendVerificationDialogListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement ResendVerificationDialogListener")
        }


    }


}
