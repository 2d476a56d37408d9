/*
 * Shows a dialog fragment with the wait-for-reconnection layout under a title and icon.
 */
package club.obvotec.antelopeNative.Util

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

class WaitForReconnectionDialog: DialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be attached to an activity when the dialog is built, or activity!!
        // throws.
        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_wait_for_reconnection, null)


        // No buttons are added, so the dialog stays until code dismisses it or the user cancels
        // it.
        builder.setView(view)
            .setTitle(getString(R.string.title_wait_for_reconnection_dialog))
            .setIcon(R.drawable.antelope_black)


        // Create the AlertDialog object and return it
        return builder.create()
    }
}
