/*
 * Callback the host implements for the unconfirmed dialog's neutral button.
 */
package club.obvotec.antelopeNative.login.dialogs

interface UserNotConfirmedDialogListner {
    fun neutralButtonAction()
}
