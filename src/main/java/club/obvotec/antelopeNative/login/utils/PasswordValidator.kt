/*
 * Builds a PasswordPolicy from five independent checks, so callers can see which rules failed.
 */
package club.obvotec.antelopeNative.login.utils

class PasswordValidator {

    /**
     * A length of 8 passes, e.g. "Abcdef1!" meets every rule.
     */
    private val hasMinLength = 8
    private val hasLowerCaseRegex = ".*[a-z].*".toRegex()
    private val hasUpperCaseRegex = ".*[A-Z].*".toRegex()
    private val hasNumberRegex = ".*\\d.*".toRegex()
    /**
     * Any character outside ASCII letters and digits counts, including spaces and letters like
     * "é".
     */
    private val hasSpecialCharRegex = ".*[^a-zA-Z0-9].*".toRegex()

    fun validate(password: String): PasswordPolicy {
        return PasswordPolicy(
            password.length >= hasMinLength,
            password.matches(hasLowerCaseRegex),
            password.matches(hasUpperCaseRegex),
            password.matches(hasNumberRegex),
            password.matches(hasSpecialCharRegex)
        )
    }

}
