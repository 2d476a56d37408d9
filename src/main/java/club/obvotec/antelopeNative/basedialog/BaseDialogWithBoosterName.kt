/*
 * An abstract alert dialog that fills its message template with the shown name of a booster and
 * forwards each present button to DialogButtonFunctions.
 */
package club.obvotec.antelopeNative.basedialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getShownDeviceName
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

/**
 * Dialog whose message names a booster device; setBoosterCredentials must be called before it is
 * shown. The booster is kept in the saved state, so a recreated dialog still names it.
 */
abstract class BaseDialogWithBoosterName: DialogFragment(), DialogButtonFunctions {
    /**
     * Stays null until setBoosterCredentials or a restored state sets it, and onCreateDialog
     * throws on booster!! if it is still null.
     */
    var booster: DeviceCredentials? = null
    open var titleId: Int = 0
    open var messageId: Int = 0
    open val positiveButtonId = 0
    open val negativeButtonId = 0
    open val neutralButtonId = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let { booster = it.getParcelable("booster") }
        return activity!!.let {
            val builder = AlertDialog.Builder(it)
            builder.setIcon(R.drawable.antelope_black)
            builder.setTitle(titleId)
            // The messageId string is a format template whose first specifier takes the shown
            // device name. For example "Connect <b>%s</b>?" with the name "Booster 1" becomes
            // "Connect <b>Booster 1</b>?", which Html.fromHtml then renders with the name in bold.
            val message = String.format(
                getString(messageId),
                getShownDeviceName(context!!, booster!!)
            )
            builder.setMessage(Html.fromHtml(message))

            if (positiveButtonId != 0) {
                builder.setPositiveButton(positiveButtonId) { _, _ -> onPositiveButton() }
            }
            if (negativeButtonId != 0) {
                builder.setNegativeButton(negativeButtonId) { _, _ -> onNegativeButton() }
            }
            if (neutralButtonId != 0) {
                builder.setNeutralButton(neutralButtonId) { _, _ -> onNeutralButton() }
            }

            // setCancelable(false) is called on the built Dialog object, not on the
            // DialogFragment.
            builder.create().apply { setCancelable(false) }
        }
    }

    fun setBoosterCredentials(booster: DeviceCredentials) {
        this.booster = booster
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If booster is still null, a null value is stored under the key.
        outState.putParcelable("booster", booster)
    }
}
