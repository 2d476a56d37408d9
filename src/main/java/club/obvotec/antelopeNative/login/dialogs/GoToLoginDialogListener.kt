package club.obvotec.antelopeNative.login.dialogs

/**
 * Callback through which GoToLoginDialog asks its host to open the login screen.
 */
interface GoToLoginDialogListener {
    fun goToLogin()
}
