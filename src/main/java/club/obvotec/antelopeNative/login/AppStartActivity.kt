/*
 * Decides at launch whether a Cognito session can be restored: it forces light mode, initialises
 * AWSManager and asks the SDK for the current user's session in the background. The SDK then calls
 * authenticationHandler. On success the session is stored in AWSManager and the main screen
 * replaces this one. On failure the login/register chooser fragment is shown here, and the
 * fragment calls back into openLoginActivity or openRegisterActivity through
 * ChooseLoginRegisterListner.
 */
package club.obvotec.antelopeNative.login

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getStartMainActivityIntent
import club.obvotec.antelopeNative.amazonwebservices.AWSManager

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler

class AppStartActivity : AppCompatActivity(), ChooseLoginRegisterListner {
    private val TAG: String="AppStartActivity"


    /**
     * Created once per activity instance and reused by onFailure; the container is otherwise
     * empty.
     */
    val chooseLoginRegisterFragment: ChooseLoginRegisterFragment = ChooseLoginRegisterFragment();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_start)

        // Forces the app-wide night mode to "off", so every later screen uses the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        //Check if logged in
        AWSManager.init(getApplicationContext());
        // If pool or the current user is null, the safe-call chain skips the request, neither
        // callback runs, and the fragment container stays empty.
        AWSManager.pool?.getCurrentUser()?.getSessionInBackground(authenticationHandler);
    }


    /**
     * Property initialisers run in the constructor, so this handler already exists when onCreate
     * passes it to the SDK.
     */
    private var authenticationHandler: AuthenticationHandler = object : AuthenticationHandler {
        override fun authenticationChallenge(continuation: ChallengeContinuation?) {
            Log.d(TAG, "authenticationChallenge: ")
        }

        override fun getAuthenticationDetails(
            authenticationContinuation: AuthenticationContinuation,
            userId: String?
        ) {
            // Supplies the credentials held by AWSManager and resumes the paused sign-in; the SDK
            // then reports the outcome through onSuccess or onFailure.
            authenticationContinuation.setAuthenticationDetails(AWSManager.authDetails);
            authenticationContinuation.continueTask();
            Log.d(TAG, "Authenticaton Details: ")
        }

        override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {
            Log.d(TAG, "MFACode: ")
        }

        override fun onSuccess(userSession: CognitoUserSession?, newDevice: CognitoDevice?) {
            Log.d(TAG, "onSuccess: \ncheck if onboarding or home")
            AWSManager.currSession = userSession

            AWSManager.currSession!!.refreshToken.token
            // finish() removes this screen from the back stack, so Back from the main screen does
            // not return to the launch check.
            startActivity(getStartMainActivityIntent(this@AppStartActivity))
            this@AppStartActivity.finish()
        }

        // Any failure to restore a session, including having no stored user, leads to the chooser.
        override fun onFailure(exception: Exception?) {
            Log.d(TAG, "onFailure: \n ${exception?.let { it.printStackTrace() }}")
            // commitAllowingStateLoss lets the replace go through even if the callback arrives
            // after the activity has saved its state.
            this@AppStartActivity
                .supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, chooseLoginRegisterFragment)
                .commitAllowingStateLoss()
        }
    }


    /**
     * Called by the chooser's register button; this activity is not finished, so Back returns to
     * the chooser.
     */
    override fun openRegisterActivity() {
        Log.d(TAG, "GO TO REGISTER")
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    override fun openLoginActivity() {
        Log.d(TAG, "GO TO LOGIN")
        startActivity(Intent(this, LoginActivity::class.java))
    }

}
