package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Message shown after the user declined turning Bluetooth on. Its button tells the hosting
 * activity, which must implement OnBluetoothDeclinedDialogListener.
 */
class BluetoothDeclinedDialog : DialogFragment() {
    /**
     * Set these before showing. They live only in fields, so a fragment recreated by the system
     * shows the empty defaults.
     */
    private var message: String = ""
    private var title: String = ""

    fun setMessage(message: String) {
        this.message = message
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The button's cast throws ClassCastException if the hosting activity does not implement
        // OnBluetoothDeclinedDialogListener.
        return AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (requireActivity() as OnBluetoothDeclinedDialogListener).onBluetoothDeclinedDialog()
            }
            .create()
    }
}
