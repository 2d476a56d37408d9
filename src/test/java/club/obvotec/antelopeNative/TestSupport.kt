/*
 * Shared Robolectric helpers. resetProcessState clears the sign-in singletons and remote config,
 * and tests call it first in @Before. signedInUser and registeredUser drive the stub user pool
 * through AWSManager, yielding a confirmed, signed-in user whose credentials are saved in the
 * app's own storage. shownTexts flattens a view tree into its visible, non-blank texts for
 * assertions and printing.
 */
package club.obvotec.antelopeNative

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import club.obvotec.antelopeNative.Util.saveUserID
import club.obvotec.antelopeNative.Util.saveUserPassword
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.StubUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Shared set-up for the Robolectric tests: process-wide singletons start anew in each test. */
object TestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun resetProcessState() {
        // pool is reached through reflection and set to null, so no pool from an earlier test
        // survives into the next one.
        AWSManager::class.java.getDeclaredField("pool").apply { isAccessible = true }.set(AWSManager, null)
        AWSManager.currSession = null
        FirebaseRemoteConfig.resetForTest()
    }

    /** A confirmed user of the local pool, signed in and stored as the app stores it after login. */
    fun signedInUser(email: String = "user@example.com", password: String = "Secret123!") {
        // Sign-up comes before confirmation and confirmation before the session request. Any
        // failure reaches onFailure, which throws an AssertionError and fails the calling test.
        registeredUser(email, password)
        StubUserPool.confirmUser(context, email)
        // The handler answers the credentials request with the same email and password. The MFA
        // and challenge callbacks are empty, so this helper only supports a plain password
        // sign-in.
        AWSManager.pool.getUser(email).getSessionInBackground(object : AuthenticationHandler {
            override fun onSuccess(userSession: CognitoUserSession?, newDevice: CognitoDevice?) {}
            override fun getAuthenticationDetails(continuation: AuthenticationContinuation, userId: String?) {
                continuation.setAuthenticationDetails(AuthenticationDetails(email, password, null))
                continuation.continueTask()
            }
            override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {}
            override fun authenticationChallenge(continuation: ChallengeContinuation?) {}
            override fun onFailure(exception: Exception?) = throw AssertionError(exception)
        })
        // The email doubles as the stored user ID.
        saveUserID(context, email)
        saveUserPassword(context, password)
    }

    /** A user of the local pool who signed up and has not confirmed yet (StubUserPool.confirmUser). */
    fun registeredUser(email: String, password: String) {
        // init comes before any use of AWSManager.pool, which resetProcessState leaves null.
        AWSManager.init(context)
        AWSManager.pool.signUpInBackground(email, password, CognitoUserAttributes(), null, object : SignUpHandler {
            override fun onSuccess(user: CognitoUser?, confirmed: Boolean, details: CognitoUserCodeDeliveryDetails?) {}
            override fun onFailure(exception: Exception?) = throw AssertionError(exception)
        })
    }

    /** The texts of the shown text views and buttons below [view], in layout order. */
    fun shownTexts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree, so this check comes first and its
        // children are never visited.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and edit texts extend TextView, so they are caught here too; blank texts are
        // dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are visited depth first in child index order, which fixes the order of the
        // returned list.
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
