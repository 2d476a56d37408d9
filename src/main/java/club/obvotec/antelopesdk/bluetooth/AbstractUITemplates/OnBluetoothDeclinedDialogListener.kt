package club.obvotec.antelopesdk.bluetooth.AbstractUITemplates

/**
 * Told when the user closes the BluetoothDeclinedDialog.
 */
interface OnBluetoothDeclinedDialogListener {
    /**
     * Called from the dialog's OK button; the dialog then dismisses itself.
     */
    fun onBluetoothDeclinedDialog()
}
