/*
 * A DialogFragment showing a titled alert with a custom warning layout and a single ok button.
 * Pressing that button calls the listener's onWarningExcepted and then dismisses. onAttach fills
 * the listener from the host context and fails with a clearer ClassCastException if the host does
 * not implement StrengthProgramWarningListener. show commits allowing state loss, so calling it
 * after the host has saved its state does not throw.
 */
package club.obvotec.antelopeNative.workout

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import club.obvotec.antelopeNative.R

class StrengthProgramWarningDialog : DialogFragment() {
    var listener: StrengthProgramWarningListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // activity!! throws if the fragment is detached, but onCreateDialog runs only after
        // onAttach.
        return AlertDialog.Builder(activity!!).apply {
            setView(activity!!.layoutInflater.inflate(R.layout.dialog_strength_program_warning, null))
            setTitle(getString(R.string.strength_program_warning))

            // This negative button is the only button; dismissing by back or an outside touch
            // skips the listener.
            setNegativeButton(R.string.ok) { _, _ ->
                this@StrengthProgramWarningDialog.listener?.onWarningExcepted()
                this@StrengthProgramWarningDialog.dismiss()
            }

            setIcon(R.drawable.antelope_black)
        }.create()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            listener = activity as StrengthProgramWarningListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement StrengthProgramWarningListener")
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
