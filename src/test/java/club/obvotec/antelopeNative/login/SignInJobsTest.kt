/*
 * Walks a new user through the sign-in screens as Robolectric activities: register, login, user
 * info, onboarding and password reset, starting from AppStartActivity. TestSupport and
 * StubUserPool decide which users exist and which are confirmed. follow moves on to whatever
 * activity the last one started, while type, click and press fill fields, tap views and answer the
 * last dialog. Each test begins with TestSupport.resetProcessState, and ErrorHandlingTest reuses
 * the companion helpers.
 */
package club.obvotec.antelopeNative.login

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.Onboarding.newonboarding.OnBoardingActivity
import club.obvotec.antelopeNative.Onboarding.newonboarding.UserInfoActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.TestSupport.context
import club.obvotec.antelopeNative.Util.getPassword
import club.obvotec.antelopeNative.Util.getUserID
import club.obvotec.antelopeNative.Util.getUserWorkoutListHistory
import club.obvotec.antelopeNative.Util.shouldOnBoarding
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.home.HomeActivity
import club.obvotec.antelopeNative.privacypolicy.PrivacyPolicy
import com.amazonaws.mobileconnectors.cognitoidentityprovider.StubUserPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Sign-in jobs as a new user goes through them, from AppStartActivity on. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private val email = "new.user@example.com"
    /**
     * This password must pass the sign-up policy, unlike "password1" further down.
     */
    private val password = "Secret123!"

    @Before
    fun setUp() = TestSupport.resetProcessState()

    @Test
    fun registerConfirmsThenLeadsToLoginFilledIn() {
        val start = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        start.findViewById<Button>(R.id.bt_register).performClick()
        val register = follow<RegisterActivity>(start)
        type(register, R.id.et_email to email, R.id.et_password to password, R.id.et_password_confirm to password)
        click(register.findViewById(R.id.bt_privacy_policy))
        // nextStartedActivity removes the intent it returns. Checking the privacy-policy start
        // here therefore leaves the email intent as the next one at the verification step.
        assertEquals(PrivacyPolicy::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        val signUp = register.findViewById<Button>(R.id.bt_signup)
        // Sign-up stays disabled until the privacy box is ticked, even with every field filled.
        assertFalse(signUp.isEnabled)
        register.findViewById<CheckBox>(R.id.cb_privacy_policy).performClick()
        assertTrue(signUp.isEnabled)
        click(signUp)
        press(register, BUTTON_POSITIVE, R.string.dialog_title_registration_verification)
        // Confirming verification opens an email app through a selector intent whose only category
        // is CATEGORY_APP_EMAIL.
        assertEquals(Intent.CATEGORY_APP_EMAIL, shadowOf(register).nextStartedActivity.selector!!.categories.single())
        press(register, BUTTON_POSITIVE, R.string.dialog_title_go_to_login)
        val login = follow<LoginActivity>(register)
        // LoginActivity arrives with the email and password from registration already typed in.
        assertEquals(listOf(email, password), listOf(R.id.et_email_address, R.id.et_password).map { login.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun registerRefusesMismatchBadEmailWeakPasswordAndExistingEmail() {
        TestSupport.registeredUser(email, password)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The box is ticked once and stays ticked for every row, so each refusal comes from the
        // typed input.
        register.findViewById<CheckBox>(R.id.cb_privacy_policy).performClick()
        for ((typed, title) in listOf(
            listOf(password, "Other123!") to R.string.dialog_titel_pasword_missmatch,
            listOf(password, password, "new.user@example") to R.string.dialog_titl_wrong_email_format,
            listOf("password1", "password1") to R.string.dialog_title_password_policy,
            listOf(password, password) to R.string.dialog_titel_user_already_exists
        )) {
            // Each row holds password, confirmation and an optional email; getOrElse falls back to
            // the registered address when the email is missing. The last row passes every local
            // check and fails only because that address already exists.
            type(register, R.id.et_email to typed.getOrElse(2) { email }, R.id.et_password to typed[0], R.id.et_password_confirm to typed[1])
            click(register.findViewById(R.id.bt_signup))
            // Pressing OK closes each dialog, so the next row's check sees its own dialog.
            press(register, BUTTON_POSITIVE, title)
        }
    }

    @Test
    fun loginErrorsEachGiveTheirDialog() {
        TestSupport.registeredUser("unconfirmed@example.com", password)
        TestSupport.registeredUser(email, password)
        // Only this address is confirmed; the other account exists for the not-confirmed row.
        StubUserPool.confirmUser(context, email)
        for ((typed, title) in listOf(
            ("" to password) to R.string.dialog_titel_email_empty,
            (email to "") to R.string.dialog_titel_password_empty,
            (email to "Wrong123!") to R.string.dialog_title_invalid_password,
            ("nobody@example.com" to password) to R.string.dialog_title_user_not_found,
            ("unconfirmed@example.com" to password) to R.string.dialog_title_user_not_confirmed
        )) {
            // Each row uses a fresh login screen, so no dialog is left over from the row before.
            val login = logIn(typed.first, typed.second)
            assertShown(login, title)
            // A failed login starts no activity.
            assertNull(shadowOf(login).nextStartedActivity)
        }
    }

    @Test
    fun confirmedUserLogsInWithSessionAndStoredCredentials() {
        TestSupport.registeredUser(email, password)
        StubUserPool.confirmUser(context, email)
        val login = logIn(email, password)
        assertNotNull(AWSManager.currSession)
        // Login stores the entered email and password, read back here through getUserID and
        // getPassword.
        assertEquals(email to password, getUserID(context) to getPassword(context))
        assertTrue(login.isFinishing)
        // A first login with no user info yet leads on to UserInfoActivity.
        follow<UserInfoActivity>(login)
    }

    @Test
    fun firstLoginTakesUserInfoThenShowsOnboardingOnceThenHome() {
        TestSupport.registeredUser(email, password)
        StubUserPool.confirmUser(context, email)
        val info = follow<UserInfoActivity>(logIn(email, password))
        type(info, R.id.et_user_name to "Ada", R.id.et_user_surname to "Lovelace")
        click(info.findViewById(R.id.et_user_birth_date))
        // DatePickerDialog months start at 0, so updateDate(1990, 11, 10) is 10 December 1990 and
        // comes back below as "10/12/1990".
        click((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 11, 10) }.getButton(BUTTON_POSITIVE))
        click(info.findViewById(R.id.bt_user_info_continue))
        val user = getUserWorkoutListHistory(context)
        assertEquals(listOf("Ada", "Lovelace", "10/12/1990"), listOf(user.name, user.surname, user.dateBirth))
        val onboarding = follow<OnBoardingActivity>(info)
        click(onboarding.findViewById(R.id.bt_onboarding_start))
        // Pressing start clears the onboarding flag, and that flag is what the next launch checks.
        assertFalse(shouldOnBoarding(context))
        follow<HomeActivity>(onboarding)
        // The instructions are not shown again at the next start.
        TestSupport.resetProcessState()
        val start = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        // After a reset, AppStartActivity now goes straight to HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    @Test
    fun resendVerificationFromLoginAndNotConfirmedDialogUntilConfirmed() {
        TestSupport.registeredUser(email, password)
        val login = logIn(email, password)
        // The neutral button of the not-confirmed dialog resends the confirmation and shows this
        // toast.
        press(login, BUTTON_NEUTRAL, R.string.dialog_title_user_not_confirmed)
        assertEquals(" Confirmation was send!", ShadowToast.getTextOfLatestToast())
        // Resetting the toasts makes the count at the end cover only the loop.
        ShadowToast.reset()
        for (confirmed in listOf(false, true)) {
            if (confirmed) StubUserPool.confirmUser(context, email)
            click(login.findViewById(R.id.bt_resent_verification))
            // The resend dialog is prefilled with the address typed on the login screen.
            assertEquals(email, dialog(login).findViewById<EditText>(R.id.ed_email_address)!!.text.toString())
            press(login, BUTTON_POSITIVE, R.string.dialog_title_resend_verification)
        }
        // One toast over two rounds: the unconfirmed round sends again, and the confirmed round
        // gets the already-confirmed dialog instead.
        assertEquals(1, ShadowToast.shownToastCount())
        assertShown(login, R.string.dialog_title_user_already_confirmed)
    }

    @Test
    fun forgottenPasswordWithCodeAndNewPasswordThenLogsIn() {
        TestSupport.registeredUser(email, password)
        StubUserPool.confirmUser(context, email)
        val login = loginScreen()
        type(login, R.id.et_email_address to email)
        click(login.findViewById(R.id.bt_forgot_password))
        // The forgot-password dialog carries this message and, as press checks next, the resend
        // title.
        assertShown(login, R.string.dialog_message_forgot_password)
        press(login, BUTTON_POSITIVE, R.string.dialog_title_resend_verification)
        // The reset screen is started for a result. Its intent is kept both to build
        // ForgotPasswordActivity and to hand the result back.
        val started = shadowOf(login).nextStartedActivityForResult
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, started.intent).setup().get()
        assertEquals(email, forgot.findViewById<EditText>(R.id.et_email_address).text.toString())
        // The reset code is read straight from StubUserPool; !! fails the test if none was issued.
        val code = StubUserPool.getResetCode(context, email)!!
        for ((typed, title) in listOf(
            listOf("Changed456?", "Changed457?") to R.string.dialog_titel_pasword_missmatch,
            listOf("changed456", "changed456") to R.string.dialog_title_password_policy
        )) {
            type(forgot, R.id.et_confirmation_code to code, R.id.et_password to typed[0], R.id.et_password_confirmation to typed[1])
            click(forgot.findViewById(R.id.bt_submit))
            press(forgot, BUTTON_POSITIVE, title)
        }
        // The confirmation code stays from the loop; only the password fields are typed again.
        type(forgot, R.id.et_password to "Changed456?", R.id.et_password_confirmation to "Changed456?")
        click(forgot.findViewById(R.id.bt_submit))
        assertTrue(forgot.isFinishing)
        // Robolectric does not pass a finished activity's result back, so it is delivered by hand
        // with the original intent, result code and data.
        shadowOf(login).receiveResult(started.intent, shadowOf(forgot).resultCode, shadowOf(forgot).resultIntent)
        ShadowLooper.idleMainLooper()
        press(login, BUTTON_POSITIVE, R.string.dialog_title_change_password_success)
        type(login, R.id.et_password to "Changed456?")
        click(login.findViewById(R.id.bt_login))
        // The changed password now logs in.
        follow<UserInfoActivity>(login)
    }

    private fun loginScreen(): LoginActivity {
        val start = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        start.findViewById<Button>(R.id.bt_login).performClick()
        return follow(start)
    }

    /**
     * Returns the login screen whatever the outcome, so callers check the dialog or the next
     * activity themselves.
     */
    private fun logIn(email: String, password: String): LoginActivity = loginScreen().also {
        type(it, R.id.et_email_address to email, R.id.et_password to password)
        click(it.findViewById(R.id.bt_login))
    }

    /**
     * ErrorHandlingTest imports assertShown from here.
     */
    companion object {
        /** Starts the activity that [from] started, checking that it is a [T]. */
        inline fun <reified T : Activity> follow(from: Activity): T {
            val next = shadowOf(from).nextStartedActivity
            // The activity is built from the very intent that was started, so its extras reach the
            // new screen.
            assertEquals(T::class.java.name, next.component!!.className)
            return Robolectric.buildActivity(T::class.java, next).setup().get()
        }

        fun type(activity: Activity, vararg fields: Pair<Int, String>) =
            fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }

        fun click(view: android.view.View) {
            view.performClick()
            // Idling after the click runs posted work and fragment transactions, so dialogs opened
            // by the click can be read.
            ShadowLooper.idleMainLooper()
        }

        /** The dialog shown last on [activity]. */
        fun dialog(activity: Activity): AlertDialog =
            (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog

        /**
         * The texts come from TestSupport.shownTexts over the dialog window's decor view.
         */
        fun shown(activity: Activity) = TestSupport.shownTexts(dialog(activity).window!!.decorView)

        /**
         * On failure the message lists everything the dialog shows.
         */
        fun assertShown(activity: Activity, text: Int) = assertTrue("${shown(activity)}", shown(activity).contains(context.getString(text)))

        /** Checks that the last dialog shows [text], then presses its [button]. */
        fun press(activity: Activity, button: Int, text: Int) {
            assertShown(activity, text)
            // button takes DialogInterface constants such as BUTTON_POSITIVE or BUTTON_NEUTRAL.
            click(dialog(activity).getButton(button))
        }
    }
}
