/*
 * Holds five password check results; isValid is true only when every one passed.
 */
package club.obvotec.antelopeNative.login.utils

data class PasswordPolicy(
    private val hasMinLength: Boolean,
    private val hasLowerCase: Boolean,
    private val hasUpperCase: Boolean,
    private val hasNumber: Boolean,
    private val hasSpecialChar: Boolean
) {
    fun isValid() = hasMinLength && hasLowerCase && hasUpperCase && hasNumber && hasSpecialChar
}
