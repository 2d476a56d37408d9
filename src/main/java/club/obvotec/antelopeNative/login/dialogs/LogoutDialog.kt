/*
 * Asks for logout confirmation in a plain AlertDialog with an icon and yes/no buttons, without
 * BaseDialogFragment. The host activity is bound as LogoutDialogListener in onAttach, and only the
 * yes button calls onLogout on it.
 */
package club.obvotec.antelopeNative.login.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

class LogoutDialog : DialogFragment() {
    /**
     * Public and mutable so a caller can change the title before showing; it is read in
     * onCreateDialog.
     */
    var titleId = R.string.messag_log_out
    private val positiveButtonId = R.string.yes
    private val negativeButtonId = R.string.no
    var listener: LogoutDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(getActivity()!!)

        builder.setTitle(titleId)
                .setIcon(R.drawable.antelope_black)
        builder.setPositiveButton(positiveButtonId) { _, _ ->

            if (listener != null) {
                listener!!.onLogout()
            }
        }
        // Empty handler: AlertDialog buttons dismiss the dialog by themselves, so choosing no does
        // nothing else.
        builder.setNegativeButton(negativeButtonId){_,_ ->
        }
        // Create the AlertDialog object and return it
        return builder.create()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            listener = activity as LogoutDialogListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement LogoutDialogListener")
        }

    }
}
