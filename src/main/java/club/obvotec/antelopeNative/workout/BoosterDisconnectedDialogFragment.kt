/*
 * Builds an alert saying that a named device has disconnected, and calls the host activity back
 * through BoosterDisconnectionDialogListener when OK is pressed. onAttach requires the host to
 * implement that interface. The caller supplies the device name through setDeviceName, and the
 * instance state keeps it under the key "deviceName" so a recreated dialog shows the same text.
 */
package club.obvotec.antelopeNative.workout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

const val FRAGMENT_TAG = " BoosterDisconnectedDialogFragment_FRAGMENT_TAG"

class BoosterDisconnectedDialogFragment : DialogFragment() {

    private var deviceName: String? = null
    private var mListener: BoosterDisconnectionDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        alertDialogBuilder.setIcon(R.drawable.antelope_black)

        alertDialogBuilder.setTitle(getString(R.string.dialog_title_booster_diconnection_alert))

        // deviceName fills the message's format argument, so setDeviceName must be called before
        // the dialog is created; a recreated dialog takes it from the saved state.
        savedInstanceState?.let { deviceName = it.getString("deviceName") }
        // If no name was ever set, String.format turns the null into the literal text "null". The
        // formatted result is then parsed as HTML, so any markup in the resource is rendered
        // rather than shown.
        val message = String.format(getString(R.string.app_disconnection_message), deviceName)
        alertDialogBuilder.setMessage(Html.fromHtml(message))

        alertDialogBuilder.setPositiveButton(
            R.string.ok
        ) { dialog, which ->
            // Callback to the activity
            mListener?.onBoosterDisconnectionDialogClosed()
        }
        return alertDialogBuilder.create()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // A host that lacks the listener fails here at attach time, with a message that names
            // the host, rather than later when OK is pressed.
            mListener = activity as BoosterDisconnectionDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement BoosterDisconnectionDialogListener")
        }

    }

    fun setDeviceName(deviceName: String) {
        this.deviceName = deviceName
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("deviceName", deviceName)
    }

}
