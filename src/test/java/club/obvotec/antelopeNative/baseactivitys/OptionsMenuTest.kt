/*
 * Robolectric tests of the toolbar options menu on the home, connect and EMS info screens. Each
 * test starts with a signed-in user whose health declaration is already confirmed. The first logs
 * out through the confirmation dialog and lands on the start screen. The second switches the
 * instructions back on and opens About. The third opens the privacy policy and terms pages, online
 * and once offline, checking title, URL, cache mode and the up button.
 */
package club.obvotec.antelopeNative.baseactivitys

import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.ConnectivityManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.TestSupport.context
import club.obvotec.antelopeNative.Util.getHealthDeclaration
import club.obvotec.antelopeNative.Util.saveHealthDeclaration
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopeNative.Util.shouldOnBoarding
import club.obvotec.antelopeNative.Util.shouldShowInstructions
import club.obvotec.antelopeNative.home.HomeActivity
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.antelopeNative.login.SignInJobsTest.Companion.assertShown
import club.obvotec.antelopeNative.login.SignInJobsTest.Companion.follow
import club.obvotec.antelopeNative.login.SignInJobsTest.Companion.press
import club.obvotec.antelopeNative.login.SignInJobsTest.Companion.shown
import club.obvotec.antelopeNative.privacypolicy.PrivacyPolicy
import club.obvotec.antelopeNative.userInformation.EmsInfoActivity
import club.obvotec.standin.booster.Boosters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OptionsMenuTest {
    // Home and Connect handle the menu themselves; the other screens (EmsInfo, WorkoutChooser) through BaseBottomNavigationActivity.
    private val screens = listOf<Class<out AppCompatActivity>>(HomeActivity::class.java, MainActivity::class.java, EmsInfoActivity::class.java)

    @Before
    fun setUp() {
        TestSupport.resetProcessState()
        Boosters.install()
        TestSupport.signedInUser()
        // A stored confirmation keeps the health declaration dialog from covering the screens, so
        // the menu can be reached.
        saveHealthDeclaration(context, true)
    }

    private fun open(screen: Class<out AppCompatActivity>) = Robolectric.buildActivity(screen).setup().get()

    private fun choose(activity: AppCompatActivity, item: Int) {
        // Idling first lets the toolbar's menu be built. Idling after the action lets any dialog,
        // activity start or preference write it triggers run before the test checks for it.
        ShadowLooper.idleMainLooper()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // The assertion fails clearly when a screen lacks the item, since performIdentifierAction
        // would just return false.
        assertNotNull(menu.findItem(item))
        menu.performIdentifierAction(item, 0)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun logOutThroughDialogBackToStartWithSessionGone() {
        for (screen in screens) {
            val activity = open(screen)
            choose(activity, R.id.ic_menu_logout)
            // Confirming the log-out dialog must finish the screen and clear the stored health
            // declaration.
            press(activity, BUTTON_POSITIVE, R.string.messag_log_out)
            assertTrue(activity.isFinishing)
            assertFalse(getHealthDeclaration(context))
            val start = follow<AppStartActivity>(activity)
            // Finding bt_login shows that the activity the finished screen started is the login
            // start screen.
            assertNotNull(start.findViewById(R.id.bt_login))
            // The log-out left no signed-in user or confirmation. So each round signs in a new
            // user, named after the screen so each email differs, and confirms again for the next
            // screen.
            TestSupport.signedInUser("${screen.simpleName}@example.com")
            saveHealthDeclaration(context, true)
        }
    }

    @Test
    fun instructionsAgainAndAboutOnEachScreen() {
        for (screen in screens) {
            // Instructions are switched off before each screen. That way the next assertion proves
            // the menu item turned them on again, along with onboarding.
            saveShowInstructions(context, false)
            val activity = open(screen)
            choose(activity, R.id.menu_show_instructions)
            assertTrue(shouldShowInstructions(context) && shouldOnBoarding(context))
            choose(activity, R.id.menu_about)
            assertShown(activity, R.string.title_about)
            assertTrue(shown(activity).contains("Antelope\nVersion 1.0"))
        }
    }

    @Test
    fun privacyPolicyAndTermsLoadTheirPageCachedWhenOfflineAndUpGoesBack() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every screen is paired with both items, then home with the privacy policy is added last.
        // That gives 3 × 2 + 1 = 7 cases, where indices 0 to 5 run online and index 6 offline.
        val cases = screens.flatMap { listOf(it to R.id.menu_privacy_policy, it to R.id.menu_terms_conditions) } + (screens[0] to R.id.menu_privacy_policy)
        for ((i, case) in cases.withIndex()) {
            val online = i < cases.size - 1
            val (title, url) = if (case.second == R.id.menu_privacy_policy) R.string.title_privacy_policy to R.string.privacy_policy_url
                else R.string.terms_and_conditions to R.string.terms_and_conditions_url
            // The network is never restored, so the offline case must stay last; every case after
            // it would also run offline.
            if (!online) shadowOf(connectivity).setActiveNetworkInfo(null)
            val screen = open(case.first)
            choose(screen, case.second)
            val page = follow<PrivacyPolicy>(screen)
            assertEquals(context.getString(title), page.findViewById<Toolbar>(R.id.toolbar).title)
            val web = page.findViewById<WebView>(R.id.wv_privacy_policy)
            assertEquals(context.getString(url), shadowOf(web).lastLoadedUrl)
            // Online the page uses the default cache mode. Offline it must switch to
            // LOAD_CACHE_ELSE_NETWORK so a cached copy can be shown.
            assertEquals(if (online) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK, web.settings.cacheMode)
            // The home (up) item must finish the page, returning to the screen that opened it.
            shadowOf(page).clickMenuItem(android.R.id.home)
            assertTrue(page.isFinishing)
        }
    }
}
