/*
 * An abstract alert dialog whose title and message come from string resource ids and whose buttons
 * forward to the DialogButtonFunctions callbacks. Subclasses set the ids, and a button id of 0
 * leaves that button out.
 */
package club.obvotec.antelopeNative.basedialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

abstract class BaseDialogFragment: DialogFragment(), DialogButtonFunctions {
    open var titleId: Int = 0
    open var messageId: Int = 0
    open val positiveButtonId = 0
    open val negativeButtonId = 0
    open val neutralButtonId = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restores the ids saved in onSaveInstanceState, so a dialog rebuilt after rotation keeps
        // the title and message of the first instance.
        savedInstanceState?.let {
            titleId = it.getInt("titleId")
            messageId = it.getInt("messageId")
        }
        // activity!! throws if the fragment is not attached.
        return activity!!.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(titleId)
            builder.setMessage(messageId)
            builder.setIcon(R.drawable.antelope_black)
            if (positiveButtonId != 0) {
                builder.setPositiveButton(positiveButtonId
                ) { _, _ -> onPositiveButton() }
            }
            if (negativeButtonId != 0) {
                builder.setNegativeButton(negativeButtonId
                ) { _, _ -> onNegativeButton() }
            }
            if (neutralButtonId != 0) {
                builder.setNeutralButton(neutralButtonId) { _, _ -> onNeutralButton() }
            }
            builder.create()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("titleId", titleId)
        outState.putInt("messageId", messageId)
    }
}
