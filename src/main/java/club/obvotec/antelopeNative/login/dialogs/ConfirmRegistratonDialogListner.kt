/*
 * Callback a host activity implements to react after ConfirmRegistrationDialog's positive button.
 */
package club.obvotec.antelopeNative.login.dialogs

interface ConfirmRegistratonDialogListner {
    fun positiveButtonAction()
}
