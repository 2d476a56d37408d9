/*
 * Shows a yes/no warning that a booster is about to be disconnected, naming the device in an
 * HTML-formatted message. The host activity becomes the listener on attach; yes hands the booster
 * credentials to onDisconnectBooster, and no calls onStayConnected and dismisses. The caller must
 * set booster before showing, and it is saved and restored across recreation.
 */
package club.obvotec.antelopeNative.connect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getShownDeviceName
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

class DisconnectBoosterWarningDialog : DialogFragment() {

    var listener: DisconnectBoosterWarningListener? = null
    private val positiveButtonId = R.string.yes
    private val negativeButtonId = R.string.no
    var titleId = R.string.title_booster_disconnect_warning
    var messageId = R.string.message_booster_disconnect_warning
    var booster: DeviceCredentials? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On recreation the saved booster replaces the field, so a booster missing from the bundle
        // makes the name lookup below throw.
        savedInstanceState?.let { booster = it.getParcelable("booster") }
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        builder.setIcon(R.drawable.antelope_black)
        builder.setTitle(titleId)
        // The message string takes the shown device name through its format placeholder, and the
        // result is then parsed as HTML.
        val message = String.format(getString(messageId), getShownDeviceName(context!!, booster!!))
        builder.setMessage(Html.fromHtml(message))
        builder.setPositiveButton(positiveButtonId) { _, _ ->
            listener!!.onDisconnectBooster(booster!!)
        }
        builder.setNegativeButton(negativeButtonId) { _, _ ->
            listener!!.onStayConnected()
            dismiss()
        }
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("booster", booster)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // An activity that does not implement the interface fails this cast and gets a clearer
            // exception.
            listener = activity as DisconnectBoosterWarningListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("${activity!!} must implement DisconnectBoosterWarningListener")
        }
    }
}
