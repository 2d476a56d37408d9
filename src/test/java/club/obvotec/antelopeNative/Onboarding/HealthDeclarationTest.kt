/*
 * Robolectric test of the health declaration dialog, tagged "HealthDeclaration", on the home and
 * connect screens. For a signed-in user it must appear and must not be cancelable. Once its
 * positive button is pressed, the confirmation must be stored and the dialog must not come back.
 * Each round logs out first, so the dialog must also appear again after a log-out.
 */
package club.obvotec.antelopeNative.Onboarding

import android.content.DialogInterface.BUTTON_POSITIVE
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import club.obvotec.antelopeNative.MainActivity
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopeNative.TestSupport.context
import club.obvotec.antelopeNative.Util.getHealthDeclaration
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.home.HomeActivity
import club.obvotec.antelopeNative.login.SignInJobsTest.Companion.click
import club.obvotec.standin.booster.Boosters
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HealthDeclarationTest {
    @Before
    fun setUp() {
        TestSupport.resetProcessState()
        Boosters.install()
    }

    @Test
    fun shownOnHomeAndConnectUntilConfirmedAndAgainAfterLogOut() {
        TestSupport.signedInUser()
        for (screen in listOf(HomeActivity::class.java, MainActivity::class.java)) {
            // The test relies on log-out clearing the stored confirmation; otherwise the second
            // round finds no dialog and the !! throws.
            AWSManager.logOut(context)
            val declaration = declarationOn(screen)!!
            assertFalse(shadowOf(declaration.dialog).isCancelable)
            click((declaration.dialog as AlertDialog).getButton(BUTTON_POSITIVE))
            assertTrue(getHealthDeclaration(context))
            // A fresh activity of the same screen must not add the dialog once the confirmation is
            // stored.
            assertNull(declarationOn(screen))
        }
    }

    private fun declarationOn(screen: Class<out AppCompatActivity>): DialogFragment? {
        val activity = Robolectric.buildActivity(screen).setup().get()
        // Idling runs pending main-thread work, such as a fragment transaction committed after
        // setup, so the tag lookup can see the dialog.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag("HealthDeclaration") as DialogFragment?
    }
}
