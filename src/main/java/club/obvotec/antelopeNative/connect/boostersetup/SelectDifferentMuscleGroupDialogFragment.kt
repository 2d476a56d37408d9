package club.obvotec.antelopeNative.connect.boostersetup

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import club.obvotec.antelopeNative.R

/**
 * Message-only dialog; it returns no result to the host, and OK just closes it.
 */
class SelectDifferentMuscleGroupDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val context = activity!!
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.title_different_muscle_group)
                .setMessage(R.string.message_different_muscle_group)
                .setPositiveButton(R.string.ok) { _, _ -> dismiss() }

        // Create the AlertDialog object and return it
        return builder.create()
    }
}
