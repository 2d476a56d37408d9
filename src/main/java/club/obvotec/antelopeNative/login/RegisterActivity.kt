/*
 * Collects an email and a twice-typed password, checks them locally, and registers the account
 * through the user pool held by AWSManager. Sign-up is possible only while the privacy-policy
 * checkbox is ticked. A successful but unconfirmed registration opens ConfirmRegistrationDialog.
 * Its positive button calls positiveButtonAction here, which opens GoToLoginDialog, and that
 * dialog's goToLogin callback starts the login screen with the typed credentials. Local or remote
 * failures end in a dialog, and the progress bar is hidden on each path that leaves signUpUser
 * early or reaches a handler callback.
 */
package club.obvotec.antelopeNative.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getStartLoginActivityIntent
import club.obvotec.antelopeNative.Util.getStartPrivacyPolicyIntent
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.amazonwebservices.ERROR_PASSWORD_POLICY
import club.obvotec.antelopeNative.login.dialogs.ConfirmRegistrationDialog
import club.obvotec.antelopeNative.login.dialogs.ConfirmRegistratonDialogListner
import club.obvotec.antelopeNative.login.dialogs.GoToLoginDialog
import club.obvotec.antelopeNative.login.dialogs.GoToLoginDialogListener
import club.obvotec.antelopeNative.login.dialogs.InvalidSignUpDataDialog
import club.obvotec.antelopeNative.login.utils.PasswordValidator

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : AppCompatActivity(), ConfirmRegistratonDialogListner, GoToLoginDialogListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        toolbar.setTitle(getString(R.string.title_register_activity))
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar. Enabling Up makes the home item arrive in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);



        // Starts disabled so no sign-up can happen before the privacy-policy checkbox is ticked;
        // the checkbox listener below is the only place that enables it again.
        bt_signup.setEnabled(false)

        bt_signup.setOnClickListener {
            signUpUser()
        }

        bt_privacy_policy.setOnClickListener{
            startActivity(getStartPrivacyPolicyIntent(this))
        }
        cb_privacy_policy.setOnCheckedChangeListener { _, isChecked ->
            // Mirrors the checkbox state on each change, also when it is restored, so unticking it
            // disables sign-up again.
            bt_signup.setEnabled(isChecked)
        }

    }

    // Created with the activity but invoked only after signUpInBackground, so the view references
    // inside resolve against the layout set in onCreate.
    private val signUpHandler = object : SignUpHandler {
        override fun onSuccess(user: CognitoUser, signUpConfirmationState: Boolean, cognitoUserCodeDeliveryDetails: CognitoUserCodeDeliveryDetails) {
            progressBar.setVisibility(View.INVISIBLE)
            // A true state means the user is already confirmed, so no confirmation dialog is
            // needed and only a log line is written.
            if (signUpConfirmationState) {
                Log.d(localClassName,"user already confirmed")
            } else {
                openConfirmDialog()
                Log.d(localClassName,"user is not confirmed")
            }
        }
        override fun onFailure(exception: Exception) {
            progressBar.setVisibility(View.INVISIBLE)
            // AWSManager maps the exception to an int code, which selects the message
            // openErrorMessageDialog shows.
            val err :Int= AWSManager.getErrorCode(exception)
            openErrorMessageDialog(err, supportFragmentManager)
            Log.d(localClassName,"Sign up failed: " + AWSManager.formatException(exception))
            Log.d(localClassName,"ErrorClassType: " + exception.javaClass)
            Log.d(localClassName,"Error message: " + exception.localizedMessage)
            Log.d(localClassName,"Error Code: "+ AWSManager.getErrorCode(exception))
        }
    }

    // Shows the progress bar, then stops at the first failing check: first a mismatch between the
    // two password fields, then the PasswordValidator policy. Only when both pass is the request
    // sent, and signUpHandler then hides the progress bar.
    private fun signUpUser() {
        progressBar.setVisibility(View.VISIBLE)
        val userAttributes = CognitoUserAttributes()
        val email: String = et_email.getText().toString()
        val password: String = et_password.getText().toString()
        val passwordConfirm: String = et_password_confirm.getText().toString()

        // Exact, case-sensitive comparison: "Secret1" and "secret1" count as a mismatch.
        if (!password.equals(passwordConfirm)) {
            Log.d(localClassName,"Password does not match")
            progressBar.setVisibility(View.INVISIBLE)
            // InvalidSignUpDataDialog has no text of its own, so its title and message ids must be
            // set before show.
            val dialog = InvalidSignUpDataDialog()
            dialog.messageId = R.string.dialog_message_password_missmatch
            dialog.titleId = R.string.dialog_titel_pasword_missmatch
            dialog.show(supportFragmentManager, "DialogMissmatchFragment")
        } else {
            if (PasswordValidator().validate(password).isValid()){
                // Sends the email as user name, with empty attributes and null validation data;
                // the result arrives in signUpHandler.
                AWSManager.pool!!.signUpInBackground(email, password, userAttributes, null, signUpHandler)
            }else{
                progressBar.setVisibility(View.INVISIBLE)
                Log.d(localClassName,"password doesn't follow policy")
                // error code 3: password does not follow the policy
                openErrorMessageDialog(ERROR_PASSWORD_POLICY, supportFragmentManager)
            }
        }
    }

    private fun openConfirmDialog() {
        val dialog = ConfirmRegistrationDialog()
        dialog.show(supportFragmentManager, "ConfirmRegistrationDialog")
    }

    override fun positiveButtonAction() {
        val dialog = GoToLoginDialog()
        dialog.show(supportFragmentManager, "GoTODialog")
    }

    override fun goToLogin() {
        // Passes what the fields hold now, so the login screen is prefilled with the registered
        // credentials unless they were edited in the meantime.
        val intent: Intent = getStartLoginActivityIntent(this, et_email.getText().toString(), et_password.getText().toString())
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when(item.getItemId()) {
            android.R.id.home -> {
                // Returns to the parent activity declared for this screen in the manifest.
                NavUtils.navigateUpFromSameTask(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
