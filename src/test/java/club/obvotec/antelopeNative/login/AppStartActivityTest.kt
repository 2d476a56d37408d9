/*
 * Checks the two ways AppStartActivity can open. With nothing stored it shows the login and
 * register buttons and starts no activity; with a stored signed-in user it skips that choice and
 * starts OnBoardingActivity.
 */
package club.obvotec.antelopeNative.login

import club.obvotec.antelopeNative.Onboarding.newonboarding.OnBoardingActivity
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartActivityTest {
    @Before
    fun setUp() = TestSupport.resetProcessState()

    @Test
    fun newInstallOffersLoginOrRegister() {
        val activity = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.bt_login))
        assertNotNull(activity.findViewById(R.id.bt_register))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun storedSignedInUserGoesOnPastTheChoice() {
        TestSupport.signedInUser()
        // Resetting again after the user is stored makes this start behave like a later launch of
        // the app.
        TestSupport.resetProcessState()
        val activity = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        // A missing login button means the choice screen was never shown.
        assertNull(activity.findViewById(R.id.bt_login))
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
