/*
 * Collects a confirmation code and a new password for an email address that arrives as an intent
 * extra. The email field is filled from that extra and disabled. Submit checks that the two
 * password fields match, then checks the password policy. Only when both checks pass does it
 * return the code, password and email as a RESULT_OK intent and finish; otherwise it shows a
 * dialog and stays open.
 */
package club.obvotec.antelopeNative.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.EXTRA_CONFIRMATION_CODE
import club.obvotec.antelopeNative.Util.EXTRA_EMAIL_ADDRESS
import club.obvotec.antelopeNative.Util.EXTRA_PASSWORD
import club.obvotec.antelopeNative.amazonwebservices.ERROR_PASSWORD_POLICY
import club.obvotec.antelopeNative.login.dialogs.InvalidSignUpDataDialog
import club.obvotec.antelopeNative.login.utils.PasswordValidator

class ForgotPasswordActivity : AppCompatActivity() {

    private val TAG: String = "ForgotPasswordActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        //Setup toolbar
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.Title_forgot_password_activity)

        //Set email address
        findViewById<EditText>(R.id.et_email_address).setText(
            intent.getStringExtra(
                EXTRA_EMAIL_ADDRESS
            )
        )

        //disable email address
        findViewById<EditText>(R.id.et_email_address).setEnabled(false)



        // The button is the only path to goBackToLogin, and with it to the result.
        var btnSubmit: Button = findViewById<Button>(R.id.bt_submit)
        btnSubmit.setOnClickListener { goBackToLogin() }
    }


    /**
     * Returns confirmation code, new password and email address as result and finishes
     */
    private fun goBackToLogin() {
        //Get passwort field
        var passwort: String = findViewById<EditText>(R.id.et_password).text.toString()
        //Get password validation field
        var passwortConf : String= findViewById<EditText>(R.id.et_password_confirmation).getText().toString()
        //hide keyboard
        val inputMethodManager: InputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before any dialog opens, using the confirmation field's window
        // token with no flags.
        inputMethodManager.hideSoftInputFromWindow(
            findViewById<EditText>(R.id.et_password_confirmation).windowToken,
            0
        )


        //Check if password matches
        if (passwort != passwortConf) {//Password missmatch
            Log.d(TAG, "Password does not match")
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.messageId = R.string.dialog_message_password_missmatch;
            errorDialog.titleId = R.string.dialog_titel_pasword_missmatch;
            errorDialog.show(supportFragmentManager, "DialogMissmatchFragment");

            // Returning here keeps the activity open so the user can correct the fields.
            return
        }
        //check if password fullfills criteria
        else if (!PasswordValidator().validate(passwort).isValid()) {//Check if password fullfills criteria
            Log.d(TAG, "password is invalid")
            // ERROR_PASSWORD_POLICY maps to the shared password-policy title and message in
            // openErrorMessageDialog.
            openErrorMessageDialog(ERROR_PASSWORD_POLICY, supportFragmentManager);//Open dialog
            return
        }
        // The confirmation code is passed on as typed, even if empty. The email is read back from
        // the disabled field, so it holds the value from the starting intent.
        setResult(
            RESULT_OK,
            Intent().putExtra(
                EXTRA_CONFIRMATION_CODE,
                findViewById<EditText>(R.id.et_confirmation_code).text.toString()
            ).putExtra(EXTRA_PASSWORD, passwort)
                .putExtra(
                    EXTRA_EMAIL_ADDRESS,
                    findViewById<EditText>(R.id.et_email_address).text.toString()
                )
        )
        // Finishing hands the result to the activity that started this one.
        finish()
    }
}
