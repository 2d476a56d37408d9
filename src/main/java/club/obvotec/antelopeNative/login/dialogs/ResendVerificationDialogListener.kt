/*
 * Callback the host implements to receive the entered address and cause.
 */
package club.obvotec.antelopeNative.login.dialogs

interface ResendVerificationDialogListener {
    fun resendVerification(eMailAddress: String, cause: Int)
}
