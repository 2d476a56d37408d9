@file:JvmName("AWSManagerKt")

package club.obvotec.antelopeNative.amazonwebservices

// Error Codes
const val ERROR_INCORRECT_EMAIL_OR_PASSWORD = 6
/**
 * The codes are not contiguous; callers compare against these exact values, so existing numbers
 * must not be renumbered.
 */
const val ERROR_NO_INTERNET_CONNECTION = 10
const val ERROR_EMAIL_FORMAT = 1
const val ERROR_PASSWORD_SHORT = 2
const val ERROR_PASSWORD_POLICY = 3
const val ERROR_USER_ALREADY_EXISTS = 4
const val ERROR_USER_NOT_CONFIRMED = 7
const val ERROR_USER_ALREADY_CONFIRMED = 9
const val ERROR_UNKNOWN = 0
const val ERROR_USER_NOT_FOUND = 8
const val ERROR_PASSWORD_EMPTY = 12
const val ERROR_EMAIL_EMPTY = 11
