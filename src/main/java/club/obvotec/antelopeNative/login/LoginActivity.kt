/*
 * Runs the login screen against a Cognito user pool held by AWSManager. Login reads the two
 * fields, rejects empty input with an error dialog, then requests a session; authenticationHandler
 * supplies the password when asked and, on success, stores the session, saves the credentials,
 * opens the user info screen and finishes. The resend-verification and forgot-password buttons
 * open the same dialog, which calls back resendVerification with a cause that picks the action.
 * For a password reset, forgotPasswordHandler keeps the continuation and starts another activity;
 * onActivityResult then feeds the new password and code into that stored continuation, so
 * getResetCode must run first.
 */
package club.obvotec.antelopeNative.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.EXTRA_CONFIRMATION_CODE
import club.obvotec.antelopeNative.Util.EXTRA_EMAIL_ADDRESS
import club.obvotec.antelopeNative.Util.EXTRA_PASSWORD
import club.obvotec.antelopeNative.Util.REQUEST_FORGOT_PASSWORD
import club.obvotec.antelopeNative.Util.getStartForgotPasswordActivity
import club.obvotec.antelopeNative.Util.getUserInfoIntent
import club.obvotec.antelopeNative.Util.saveUserID
import club.obvotec.antelopeNative.Util.saveUserPassword
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.amazonwebservices.ERROR_EMAIL_EMPTY
import club.obvotec.antelopeNative.amazonwebservices.ERROR_PASSWORD_EMPTY
import club.obvotec.antelopeNative.login.dialogs.InvalidSignUpDataDialog
import club.obvotec.antelopeNative.login.dialogs.ResendVerificationDialog
import club.obvotec.antelopeNative.login.dialogs.ResendVerificationDialogListener
import club.obvotec.antelopeNative.login.dialogs.UserNotConfirmedDialogListner
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.bugfender.sdk.Bugfender
import kotlinx.android.synthetic.main.activity_login.*

const val RESEND_VERIFICATION = 0
/**
 * Cause values travel from the buttons into ResendVerificationDialog and back through
 * resendVerification, where they choose between resending the confirmation code and resetting the
 * password.
 */
const val FORGOT_PASSWORD = 1

/**
 * Implements both dialog listener interfaces so the dialogs can call neutralButtonAction and
 * resendVerification on this activity.
 */
class LoginActivity : AppCompatActivity(),UserNotConfirmedDialogListner, ResendVerificationDialogListener {

    //input for the AWSManager
    var emailAddress : String? = null
    /**
     * Written by loginUser before the session request and read later by getAuthenticationDetails
     * and onSuccess, so it must hold the password of the current attempt.
     */
    var password: String? = null

    /**
     * Null until forgotPasswordHandler.getResetCode stores one; continuePasswordReset uses it once
     * the reset activity returns.
     */
    var forgotPasswordContinuation: ForgotPasswordContinuation? = null


    private val TAG = "LoginActivity"

    //Set the Layout activity_login
    //Set the Toolbar for the Activity
    //Sets the On Click Listener for the Buttons
            // btLogin  :  onClick Listener -> loginUser()
                        // do the Login
            // btResentVeriication : onClick-Listener -> onResendVerification()
                        // get the Email and resend the Verification
            // btForgotPassword : onClick-Listener -> onResendVerification()
                        // get the Email and reset the Password


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //set Layout for this Activity
        setContentView(R.layout.activity_login)

        /*
        Set Toolbar of this Activity
        */

        toolbar.title = getString(R.string.title_login_activity)
        setSupportActionBar(toolbar)
        //set the Back Button on Toolbar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        bt_login.setOnClickListener { loginUser() }
        bt_resent_verification.setOnClickListener { onResendVerification(RESEND_VERIFICATION) }
        // The forgot-password button opens the same dialog as resend verification; only the cause
        // differs.
        bt_forgot_password.setOnClickListener { onResendVerification(FORGOT_PASSWORD)}
        // Prefills the fields from the launching intent; a missing extra gives null, which
        // TextView shows as empty text.
        et_email_address.setText(intent.getStringExtra(EXTRA_EMAIL_ADDRESS))
        et_password.setText(intent.getStringExtra(EXTRA_PASSWORD))



    }

    /*
    Opens the Resend verification Dialog and gives him the email-address
     */
    private fun onResendVerification(cause : Int){
        val resendVerification = ResendVerificationDialog()
        // The dialog starts with whatever is typed now, possibly empty; the address it returns may
        // differ.
        val eMAilAddress = et_email_address.text.toString()
        resendVerification.eMailAddress = eMAilAddress
        resendVerification.cause = cause
        resendVerification.show(supportFragmentManager,"ResendVerificationDialog")
    }

    /*
    Value getting from ResendVerification Dialog over interface
     */
    override fun resendVerification(eMailAddress: String, cause: Int) {
        // Kept in the field because neutralButtonAction and continuePasswordReset read the field
        // rather than a parameter.
        emailAddress = eMailAddress
        Log.d(TAG,"emailAddress: " + emailAddress)
        // Any cause other than the two constants does nothing.
        when(cause) {
            RESEND_VERIFICATION -> neutralButtonAction()
            FORGOT_PASSWORD -> resetPassword(emailAddress!!)
        }
    }

    //resetPassword for the given email address
    private fun resetPassword(emailAddress: String){

        Log.d(TAG,"resendPassword: ")
        val user = AWSManager.pool!!.getUser(emailAddress)
        // Asynchronous; the next step is forgotPasswordHandler.getResetCode, or onFailure.
        user.forgotPasswordInBackground(forgotPasswordHandler)

    }

    //Get email-address and Password from EditText
    //and safe this in the input variables for the AWSManager
    private fun loginUser(){

        //open the progressBar
        progressBar.visibility = View.VISIBLE

        // Read as typed with no trimming, so a value of only spaces passes the emptiness check
        // below.
        emailAddress = et_email_address.text.toString()

        // The email is checked first, so with both fields empty only the empty-email error is
        // shown.
        if (emailAddress!= null && emailAddress!!.isNotEmpty()){
            password = et_password.text.toString()
            if (password == null || password!!.isEmpty()){
                progressBar.visibility = View.INVISIBLE

                //Show the Error Message Dialog
                Log.d(TAG,"password == null or empty")
                openErrorMessageDialog(ERROR_PASSWORD_EMPTY,supportFragmentManager)
                return
            }
        }else{
            progressBar.visibility = View.INVISIBLE

            //Show the Error Message Dialog
            Log.d(TAG,"email == null or empty")
            openErrorMessageDialog(ERROR_EMAIL_EMPTY,supportFragmentManager)
            return
        }
        // Asynchronous; with no cached session, Cognito calls getAuthenticationDetails, then
        // onSuccess or onFailure on the handler.
        val user = AWSManager.pool?.getUser(emailAddress)
        user?.getSessionInBackground(authenticationHandler)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled reset activity leaves the stored continuation unused.
        if (requestCode == REQUEST_FORGOT_PASSWORD && resultCode == Activity.RESULT_OK) {
            val emailAddress: String? = data?.getStringExtra(EXTRA_EMAIL_ADDRESS)
            val newPassword: String? = data?.getStringExtra(EXTRA_PASSWORD)
            val resetCode: String? = data?.getStringExtra(EXTRA_CONFIRMATION_CODE)
            continuePasswordReset(emailAddress, newPassword, resetCode)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun continuePasswordReset(emailAddress: String?, newPassword: String?, resetCode: String?){
        Log.d(TAG,"continue Password Reset: ")

        // The reset continues only when the returned address equals the one stored by
        // resendVerification; for example, "a@x" typed in the dialog and "b@x" returned means
        // nothing is sent and no message is shown.
        if (emailAddress == this.emailAddress){
            Log.d(TAG,"right email-address")
            forgotPasswordContinuation!!.setPassword(newPassword)
            forgotPasswordContinuation!!.setVerificationCode(resetCode)
            // Sends the new password and code; the outcome arrives at
            // forgotPasswordHandler.onSuccess or onFailure.
            forgotPasswordContinuation!!.continueTask()
        }
    }

    override fun neutralButtonAction() {
        // Uses the address stored by resendVerification, not the current text of the email field.
        val user = AWSManager.pool!!.getUser(emailAddress)
        user.resendConfirmationCodeInBackground(verificationHandler)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                NavUtils.navigateUpFromSameTask(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // callbacks

    //after login -> call the user info activity
    private val authenticationHandler: AuthenticationHandler = object : AuthenticationHandler {
        // Called once sign-in completes; the session and device are kept in AWSManager for use
        // beyond this screen.
        override fun onSuccess(cognitoUserSession: CognitoUserSession, newDevice: CognitoDevice?) {

            AWSManager.currSession = cognitoUserSession
            AWSManager.newDevice = newDevice

            // Reads the field again rather than emailAddress; the two match unless the text was
            // edited while the request ran.
            val userId = et_email_address.text.toString()

            saveUserID(this@LoginActivity, userId)
            // Saves the password captured by loginUser for this attempt.
            saveUserPassword(this@LoginActivity, password!!)

            Bugfender.setDeviceString("email",userId)

            // finish() after starting the user info screen removes login from the back stack.
            this@LoginActivity.startActivity(getUserInfoIntent(this@LoginActivity))

            progressBar.visibility = View.INVISIBLE
            finish()
        }

        override fun getAuthenticationDetails(
            authenticationContinuation: AuthenticationContinuation,
            userId: String
        ) {
            Log.d(TAG,"getAuthenticationDetails")
            Log.d(TAG,"Requesting password for login")

            // Take the password provided to the handler
            val authenticationDetails = AuthenticationDetails(userId, password, null)
            // Stored on AWSManager as well as handed to the continuation.
            AWSManager.authDetails = authenticationDetails
            authenticationContinuation.setAuthenticationDetails(authenticationDetails)
            // Allow the sign-in to continue
            authenticationContinuation.continueTask()
        }

        // Continues without setting any code.
        override fun getMFACode(multiFactorAuthenticationContinuation: MultiFactorAuthenticationContinuation) {
            Log.d(TAG,"getMFACode")
            //No mfa required for this user
            // Allow the sign-in process to continue
            multiFactorAuthenticationContinuation.continueTask()
        }

        override fun onFailure(e: Exception) {
            Log.e(TAG,"onFailure \n " + e)
            progressBar.visibility = View.INVISIBLE

            //check for Exception
            val errCode = AWSManager.getErrorCode(e)
            openErrorMessageDialog(errCode,supportFragmentManager)

        }

        override fun authenticationChallenge(continuation: ChallengeContinuation) {

        }
    }

    private val verificationHandler: VerificationHandler = object : VerificationHandler {

        // Reports that a new confirmation code was sent to the address from the dialog.
        override fun onSuccess(verificationCodeDelivery: CognitoUserCodeDeliveryDetails?) {
            progressBar.visibility = View.INVISIBLE
            Toast.makeText(this@LoginActivity," Confirmation was send!", Toast.LENGTH_LONG).show()
            Log.d(TAG,"Confirmation was send")
        }

        override fun onFailure(exception: Exception?) {
            Log.e(TAG,"Confirmation was not resend! : Fehlermeldung: ",exception)
            progressBar.visibility = View.INVISIBLE

            // The exception is mapped to an error code and shown in the same error dialog used for
            // login failures.
            val errorCode = AWSManager.getErrorCode(exception!!)
            openErrorMessageDialog(errorCode,supportFragmentManager)

        }
    }

    private val forgotPasswordHandler: ForgotPasswordHandler = object : ForgotPasswordHandler {
        // Reached after continuePasswordReset completes; the sign-up error dialog class is reused
        // with success title and message.
        override fun onSuccess() {
            Log.d(TAG,"Password changed successfully")
            progressBar.visibility = View.INVISIBLE

            val errorDialog = InvalidSignUpDataDialog()
            errorDialog.titleId = R.string.dialog_title_change_password_success
            errorDialog.messageId = R.string.dialog_message_change_password_success
            errorDialog.show(supportFragmentManager, "SignIpErrorDialog")
        }

        override fun onFailure(exception: Exception?) {
            progressBar.visibility = View.INVISIBLE

            // Failures here can come from the initial reset request or from the continued task.
            val errorCode = AWSManager.getErrorCode(exception!!)
            openErrorMessageDialog(errorCode,supportFragmentManager)
        }


        // Stores the continuation before launching the reset activity, because onActivityResult
        // needs it; the email passed in is what continuePasswordReset later compares against the
        // result.
        override fun getResetCode(continuation: ForgotPasswordContinuation?) {
            Log.d(TAG,"continutaion")
            progressBar.visibility = View.INVISIBLE

            forgotPasswordContinuation = continuation
            startActivityForResult(getStartForgotPasswordActivity(this@LoginActivity,emailAddress),REQUEST_FORGOT_PASSWORD)
        }
    }
}
