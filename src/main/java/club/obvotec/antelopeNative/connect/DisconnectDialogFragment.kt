/*
 * Shows an alert whose title and message resource ids are set by the caller. OK only closes it,
 * and Disconnect hands the stored credentials to the host activity. The activity must implement
 * SetupIncompleteListener, which onAttach casts into the lateinit listener, so buttons work only
 * after attach. Ids and credentials go into the saved state, so the dialog shows the same content
 * after recreation.
 */
package club.obvotec.antelopeNative.connect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

class DisconnectDialogFragment : DialogFragment() {

    // Use this instance of the interface to deliver action events
    internal lateinit var listener: SetupIncompleteListener
    var deviceCredentials: DeviceCredentials? = null
    /**
     * Holds 0 until the caller sets a string resource id, which must happen before the dialog is
     * created.
     */
    var titleId: Int = 0
    var messageId: Int = 0

    interface SetupIncompleteListener {
        fun disconnectDeviceFromDialog(deviceCredentials: DeviceCredentials)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fields are overwritten only when recreated, and a fresh dialog keeps what the caller
        // set.
        savedInstanceState?.let {
            titleId = it.getInt("titleId")
            messageId = it.getInt("messageId")
            deviceCredentials = it.getParcelable("deviceCredentials")
        }
        val builder = AlertDialog.Builder(activity!!)
        // title and message come from the properties set by the caller
        builder.setTitle(titleId)
        builder.setMessage(messageId)
        builder.setPositiveButton(R.string.ok) { _, _ ->
            //do nothing
        }
        builder.setNegativeButton(R.string.disconnect) { _, _ ->
            listener.disconnectDeviceFromDialog(deviceCredentials!!)
        }
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("titleId", titleId)
        outState.putInt("messageId", messageId)
        outState.putParcelable("deviceCredentials", deviceCredentials)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Casting here means a host that lacks the interface fails at attach, not at the first
            // button press.
            listener = activity as SetupIncompleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${activity!!} must implement SetupIncompleteListener")
        }
    }
}
