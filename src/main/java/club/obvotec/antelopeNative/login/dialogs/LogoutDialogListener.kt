/*
 * Callback a host implements to carry out the logout that LogoutDialog confirms.
 */
package club.obvotec.antelopeNative.login.dialogs

interface LogoutDialogListener{
    fun onLogout()

}
