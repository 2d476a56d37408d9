package club.obvotec.antelopeNative.Onboarding

import android.content.Context

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

/**
 * Asks the user to confirm the health declaration; the hosts make it not cancelable, so it stays
 * until it is confirmed. The host activity must implement HealthDeclarationListener, which saves
 * the declaration.
 */
class HealthDeclarationDialogFragment : BaseDialogFragment() {

    interface HealthDeclarationListener {
        fun onHealthDeclarationClicked()
    }

    private var listener: HealthDeclarationListener? = null

    override var titleId: Int = R.string.title_health_declaration
    override var messageId: Int = R.string.message_health_declaration
    override val positiveButtonId = R.string.button_health_declaration_confirm

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails as soon as the dialog is attached, not at the first click, when the host lacks the
        // listener.
        try {
            listener = context as HealthDeclarationListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement HealthDeclarationListener")
        }
    }

    override fun onPositiveButton() {
        // Set in onAttach, which runs before the dialog and its button exist.
        listener!!.onHealthDeclarationClicked()
    }

    /**
     * Neutral and negative take no action; only confirming saves the declaration.
     */
    override fun onNeutralButton() {}

    override fun onNegativeButton() {}
}
