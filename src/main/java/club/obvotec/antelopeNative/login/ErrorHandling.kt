/*
 * Turns an integer error code into a dialog shown on the given FragmentManager. Each branch
 * creates a new dialog, sets its title and message string resources and shows it under a tag. Most
 * codes share InvalidSignUpDataDialog with different texts. An existing user gets GoToLoginDialog,
 * and an unconfirmed user gets UserNotConfirmedDialog with no texts set.
 */
package club.obvotec.antelopeNative.login

import androidx.fragment.app.FragmentManager

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.amazonwebservices.ERROR_EMAIL_EMPTY
import club.obvotec.antelopeNative.amazonwebservices.ERROR_EMAIL_FORMAT
import club.obvotec.antelopeNative.amazonwebservices.ERROR_INCORRECT_EMAIL_OR_PASSWORD
import club.obvotec.antelopeNative.amazonwebservices.ERROR_NO_INTERNET_CONNECTION
import club.obvotec.antelopeNative.amazonwebservices.ERROR_PASSWORD_EMPTY
import club.obvotec.antelopeNative.amazonwebservices.ERROR_PASSWORD_POLICY
import club.obvotec.antelopeNative.amazonwebservices.ERROR_PASSWORD_SHORT
import club.obvotec.antelopeNative.amazonwebservices.ERROR_USER_ALREADY_CONFIRMED
import club.obvotec.antelopeNative.amazonwebservices.ERROR_USER_ALREADY_EXISTS
import club.obvotec.antelopeNative.amazonwebservices.ERROR_USER_NOT_CONFIRMED
import club.obvotec.antelopeNative.amazonwebservices.ERROR_USER_NOT_FOUND
import club.obvotec.antelopeNative.login.dialogs.GoToLoginDialog
import club.obvotec.antelopeNative.login.dialogs.InvalidSignUpDataDialog
import club.obvotec.antelopeNative.login.dialogs.UserNotConfirmedDialog

/**
 * Open Error dialogs with the correct message.
 * The parameter requested the number of the error code and then opens the correct Dialog.
 * ToDo: Implement Errocodes with a sealed class.
 * @param errorCode requested Error Code
 * @param supportFragmentManager Fragmentmanager, used to display the dialog
 */
fun openErrorMessageDialog(errorCode: Int, supportFragmentManager: FragmentManager) {
    // There is no else branch, so a code that matches none of the constants shows nothing and
    // returns quietly.
    when(errorCode){
        ERROR_EMAIL_FORMAT->{//email invalid
            // A new dialog is built on every call; nothing checks whether one with the same tag is
            // already showing.
            val errorDialog =
                InvalidSignUpDataDialog();
            // titleId and messageId are assigned before show(), so the dialog has both resource
            // ids when it is displayed.
            errorDialog.titleId = R.string.dialog_titl_wrong_email_format;
            errorDialog.messageId = R.string.dialog_message_wrong_email_format;
            errorDialog.show(supportFragmentManager, "SignUpErrorDialog");
        }
        // A too-short password shows the same title and message as a general policy failure, so
        // the user cannot tell the two cases apart.
        ERROR_PASSWORD_SHORT->{//Password Policy
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_title_password_policy;
            errorDialog.messageId = R.string.dialog_message_password_policy;
            errorDialog.show(supportFragmentManager, "SignUpErrorDialog");
        }
        ERROR_PASSWORD_POLICY->{//Password Policy
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_title_password_policy;
            errorDialog.messageId = R.string.dialog_message_password_policy;
            errorDialog.show(supportFragmentManager, "SignUpErrorDialog");
        }
        ERROR_USER_ALREADY_EXISTS->{//User already exists
            // Unlike the other branches, this uses GoToLoginDialog, pointing a user who already
            // has an account towards signing in.
            val errorDialog = GoToLoginDialog();
            errorDialog.titleId = R.string.dialog_titel_user_already_exists;
            errorDialog.messageId = R.string.dialog_title_user_already_exists;
            errorDialog.show(supportFragmentManager, "GoTODialog");
        }
        // Sign-in with a wrong email or password reuses the sign-up dialog class with the
        // invalid-password texts.
        ERROR_INCORRECT_EMAIL_OR_PASSWORD->{//Password Invalid
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_title_invalid_password;
            errorDialog.messageId = R.string.dialog_message_invalid_password;
            errorDialog.show(supportFragmentManager, "SignIpErrorDialog");
        }
        ERROR_USER_NOT_CONFIRMED->{//UserNotConfirmedException, User did not confirm code
            // No titleId or messageId is set here, so this dialog shows whatever its own defaults
            // are.
            val errorDialog =
                UserNotConfirmedDialog();
            errorDialog.show(supportFragmentManager, "GoTODialog");
        }
        ERROR_USER_NOT_FOUND->{//UserNotFound
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_title_user_not_found;
            errorDialog.messageId = R.string.dialog_message_user_not_found;
            errorDialog.show(supportFragmentManager, "UserNotFoundErrorDialog");
        }
        ERROR_USER_ALREADY_CONFIRMED->{//User already confirmed
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_title_user_already_confirmed;
            errorDialog.messageId = R.string.dialog_message_user_already_confirmed;
            errorDialog.show(supportFragmentManager, "UserAlreadyConfirmedErrorDialog");
        }
        // A lost connection goes through the same dialog class as input errors, only with the
        // no-connection texts.
        ERROR_NO_INTERNET_CONNECTION->{//No Internet connection
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_title_no_internet_connection;
            errorDialog.messageId = R.string.dialog_message_no_internet_connection;
            errorDialog.show(supportFragmentManager, "PasswordEmptyDialog");
        }
        ERROR_EMAIL_EMPTY->{//email empty
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_titel_email_empty;
            errorDialog.messageId = R.string.dialog_title_email_empty;
            errorDialog.show(supportFragmentManager, "EmailEmptyDialog");
        }
        ERROR_PASSWORD_EMPTY->{//password empty
            val errorDialog =
                InvalidSignUpDataDialog();
            errorDialog.titleId = R.string.dialog_titel_password_empty;
            errorDialog.messageId = R.string.dialog_title_password_empty;
            errorDialog.show(supportFragmentManager, "PasswordEmptyDialog");
        }
    }
}
