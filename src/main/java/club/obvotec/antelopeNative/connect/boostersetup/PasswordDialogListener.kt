/*
 * Host callback; the password dialog's host context must implement it, or attaching throws.
 */
package club.obvotec.antelopeNative.connect.boostersetup

interface PasswordDialogListener {
    /**
     * Receives the raw entered text on OK, possibly empty.
     */
    fun sendPassword(password: String)
}
