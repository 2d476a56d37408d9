/*
 * Covers the login error path in two steps. AWSManager.getErrorCode turns a service exception into
 * a numeric code, and openErrorMessageDialog turns that code into a titled dialog on a
 * RegisterActivity's fragment manager. Codes without a dialog, such as 0 and 5, open nothing.
 */
package club.obvotec.antelopeNative.login

import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.login.SignInJobsTest.Companion.assertShown
import com.amazonaws.AmazonClientException
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoInternalErrorException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ErrorHandlingTest {
    @Before
    fun setUp() = TestSupport.resetProcessState()

    @Test
    fun errorCodeOfEachServiceException() {
        // The exception type alone does not fix the code. InvalidParameterException maps to 1, 9
        // or 2, and AmazonClientException to 10 or 0, depending on the message text; any exception
        // not matched gives 0.
        for ((exception, code) in listOf(
            InvalidParameterException("Invalid email address format.") to 1,
            InvalidParameterException("User is already confirmed.") to 9,
            InvalidParameterException("1 validation error detected: Value at 'password' failed") to 2,
            InvalidPasswordException("Password did not conform with policy") to 3,
            UsernameExistsException("User already exists") to 4,
            NotAuthorizedException("Incorrect username or password.") to 6,
            UserNotConfirmedException("User is not confirmed.") to 7,
            UserNotFoundException("User does not exist.") to 8,
            CognitoInternalErrorException("Failed to authenticate user") to 10,
            AmazonClientException("Unable to execute HTTP request: timeout") to 10,
            AmazonClientException("Unable to unmarshall response") to 0,
            IllegalStateException("other") to 0
        )) assertEquals("$exception", code, AWSManager.getErrorCode(exception))
    }

    @Test
    fun eachErrorCodeOpensItsDialogAndUnknownCodesNone() {
        AWSManager.init(TestSupport.context)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val manager = register.supportFragmentManager
        // Codes 2 and 3 share the password-policy title, 7 has no row here, and 5 is checked below
        // as opening nothing.
        for ((code, title) in listOf(
            1 to R.string.dialog_titl_wrong_email_format, 2 to R.string.dialog_title_password_policy,
            3 to R.string.dialog_title_password_policy, 4 to R.string.dialog_titel_user_already_exists,
            6 to R.string.dialog_title_invalid_password, 8 to R.string.dialog_title_user_not_found,
            9 to R.string.dialog_title_user_already_confirmed, 10 to R.string.dialog_title_no_internet_connection,
            11 to R.string.dialog_titel_email_empty, 12 to R.string.dialog_titel_password_empty
        )) {
            openErrorMessageDialog(code, manager)
            // Idling the main looper lets the pending fragment transaction run, so the dialog
            // exists before its texts are read.
            ShadowLooper.idleMainLooper()
            assertShown(register, title)
            // Every dialog is dismissed and the looper idled again, because assertShown reads the
            // last DialogFragment and a leftover one would answer for the next code.
            manager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
            ShadowLooper.idleMainLooper()
        }
        openErrorMessageDialog(0, manager)
        openErrorMessageDialog(5, manager)
        ShadowLooper.idleMainLooper()
        // Only an empty fragment list shows that neither unknown code opened a dialog.
        assertTrue(manager.fragments.filterIsInstance<DialogFragment>().isEmpty())
    }
}
