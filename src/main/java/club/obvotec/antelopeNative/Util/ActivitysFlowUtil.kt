/*
 * Builds the Intents that move the user between the app's screens, plus the extra keys those
 * Intents carry. Each function only creates and returns an Intent and the caller starts it. Entry
 * points that replace the whole back stack set CLEAR_TASK with NEW_TASK, while in-app jumps back
 * to an existing screen set CLEAR_TOP.
 */
package club.obvotec.antelopeNative.Util

import android.content.Context
import android.content.Intent

import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.Onboarding.newonboarding.OnBoardingActivity
import club.obvotec.antelopeNative.Onboarding.newonboarding.UserInfoActivity
import club.obvotec.antelopeNative.home.HomeActivity
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.antelopeNative.login.ForgotPasswordActivity
import club.obvotec.antelopeNative.login.LoginActivity
import club.obvotec.antelopeNative.privacypolicy.PrivacyPolicy
import club.obvotec.antelopeNative.userInformation.EmsInfoActivity
import club.obvotec.antelopeNative.workout.WorkoutChooserActivity

const val START_SCANNING_FLAG = "START_SCANNING_FLAG"
const val TERMS_EXTRA = "TERMS"
const val EXTRA_EMAIL_ADDRESS =
    "club.antelpe.antelopenative.Util.EXTRA_EMAIL_ADDRESS"
const val EXTRA_PASSWORD = "club.obvotec.antelopenative.Util.EXTRA_PASSWORD"
const val EXTRA_CONFIRMATION_CODE =
    "club.obvotec.antelopenative.Util.EXTRA_CONFIRMATION_CODE"
const val EXTRA_AWS_CONTINUATION =
    "club.obvotec.antelopenative.Util.EXTRA_AWS_CONTINUATION"
const val REQUEST_FORGOT_PASSWORD = 123

fun getStartMainActivityIntent(context: Context): Intent {
    // The result of shouldOnBoarding picks the target. The onboarding Intent gets no extras or
    // flags, while the home Intent carries the scanning flag and resets the task.
    val intent = if (shouldOnBoarding(context)) {
        Intent(context, OnBoardingActivity::class.java)
    } else {

        Intent(context, HomeActivity::class.java).apply {
            putExtra(START_SCANNING_FLAG, true)
            // CLEAR_TASK only takes effect together with NEW_TASK, so HomeActivity becomes the
            // root and Back cannot return to the screens that led here.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
    return intent
}

fun getStartPrivacyPolicyIntent(context: Context): Intent {
    return Intent(context, PrivacyPolicy::class.java)
}

fun getStartTermsConditionsIntent(context: Context): Intent {
    // This opens the same activity as getStartPrivacyPolicyIntent, and the TERMS_EXTRA boolean set
    // to true is the only difference.
    val intent = Intent(context, PrivacyPolicy::class.java)
    intent.putExtra(TERMS_EXTRA, true)
    return intent
}

fun getStartLoginActivityIntent(
    context: Context,
    email: String,
    password: String
): Intent {
    // Email and password are passed as plain string extras under the EXTRA_ keys defined above.
    val intent = Intent(context, LoginActivity::class.java)
    intent.putExtra(
        EXTRA_EMAIL_ADDRESS,
        email
    )
    intent.putExtra(
        EXTRA_PASSWORD,
        password
    )
    return intent
}

fun getStartForgotPasswordActivity(context: Context, email: String?): Intent {
    val intent = Intent(context, ForgotPasswordActivity::class.java)
    // The email may be null, in which case a null string extra is stored under the key.
    intent.putExtra(EXTRA_EMAIL_ADDRESS, email)
    return intent
}

fun getStartAppStartActivity(context: Context): Intent {
    return Intent(context, AppStartActivity::class.java).apply {
        flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }
}

fun getWorkoutChooserActivityIntent(context: Context): Intent {
    return Intent(context, WorkoutChooserActivity::class.java).apply {
        // With CLEAR_TOP, if WorkoutChooserActivity is already in the back stack, the activities
        // above it are finished instead of a second copy being stacked.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
}


fun getConnectActivityIntent(context: Context): Intent {
    return Intent(context, MainActivity::class.java).apply {
        // This puts the same scanning flag that getStartMainActivityIntent puts on its home
        // Intent, but it targets MainActivity and clears only down to an existing instance.
        putExtra(START_SCANNING_FLAG, true)
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
}

fun getHomeActivityIntent(context: Context): Intent {
    return Intent(context, HomeActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
}

fun getWorkoutInfoIntent(context: Context): Intent {
    return Intent(context, EmsInfoActivity::class.java)
}
fun getUserInfoIntent(context: Context): Intent {
    return Intent(context, UserInfoActivity::class.java)
}
fun getOnBoardingIntent(context: Context): Intent {
    return Intent(context, OnBoardingActivity::class.java)
}
