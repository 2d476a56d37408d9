package club.obvotec.antelopeNative.login

/**
 * This interface should be implemented in the activity that hosts ChooseLoginRegisterFragment.
 */
interface ChooseLoginRegisterListner {
    /**
     * Open Login Activity
     */
    fun openLoginActivity()
    /**
     * Open Register Activity
     */
    fun openRegisterActivity()
}
