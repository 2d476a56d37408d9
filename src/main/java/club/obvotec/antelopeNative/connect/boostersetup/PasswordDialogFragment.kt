package club.obvotec.antelopeNative.connect.boostersetup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

/**
 * Asks for a password and hands it to the host activity, which must implement
 * PasswordDialogListener or attaching fails.
 */
class PasswordDialogFragment : DialogFragment() {
    // Use this instance of the interface to deliver action events
    private lateinit var mListener: PasswordDialogListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Build the dialog and set up the button click handlers
        val context = activity!!
        val builder = AlertDialog.Builder(context)
        val inflater = activity!!.layoutInflater
        // Inflated without a parent because AlertDialog supplies its own container once the view
        // is set.
        val view = inflater.inflate(R.layout.dialog_password, null /* root */)
        // The field is looked up before the dialog exists so the OK handler can read its text when
        // clicked.
        val ePassword = view.findViewById<EditText>(R.id.et_password_diget_1)
        builder.setView(view)
                .setTitle(getString(R.string.enter_password))
                .setPositiveButton(R.string.ok) { _, _ ->
                    // Send the positive button event back to the host activity
                    mListener.sendPassword(ePassword.text.toString())
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    // Nothing to do; the dialog closes itself
                }

        // Create the AlertDialog object and return it
        return builder.create()
    }

    /**
     * Runs before onCreateDialog, so mListener is set by the time the OK button can fire.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the PasswordDialogListener so we can send events to the host
            mListener = context as PasswordDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw RuntimeException("$context must implement PasswordDialogListener")
        }
    }
}
