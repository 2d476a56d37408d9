/*
 * An abstract alert dialog with only a title, icon and buttons, each button calling its
 * DialogButtonFunctions method. Unlike BaseDialogFragment it keeps no saved state, so the title is
 * whatever titleId holds on the instance when the dialog is built.
 */
package club.obvotec.antelopeNative.basedialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

abstract class BaseDialogNoMessage: DialogFragment(), DialogButtonFunctions {
    open var titleId: Int = 0
    open val positiveButtonId = 0
    open val negativeButtonId = 0
    open val neutralButtonId = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity!!.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(titleId)
            builder.setIcon(R.drawable.antelope_black)
            // A button id of 0 means that button is omitted.
            if (positiveButtonId != 0) {
                builder.setPositiveButton(positiveButtonId
                ) { _, _ -> onPositiveButton() }
            }
            if (negativeButtonId != 0) {
                builder.setNegativeButton(negativeButtonId
                ) { _, _ -> onNegativeButton() }
            }
            if (neutralButtonId != 0) {
                builder.setNeutralButton(neutralButtonId) { _, _ ->
                    onNeutralButton()
                }
            }
            builder.create()
        }
    }
}
