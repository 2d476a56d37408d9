package club.obvotec.antelopeNative

import android.app.Activity
import android.content.Intent
import club.obvotec.antelopeNative.login.AppStartActivity
import club.obvotec.standin.booster.Boosters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start (README): launches the manifest's launcher activity under Robolectric with the
 * stand-ins (a 2-channel and an 8-channel booster in reach) and prints what the first screen
 * shows. Not a test; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Boosters.install(); Boosters.twoChannel(); Boosters.eightChannel() // boosters in reach
        var activity: Activity = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        var next: Intent? = shadowOf(activity).nextStartedActivity
        // Follows each started activity in turn, passing its intent so extras arrive, until one
        // starts nothing.
        while (next != null) {
            println("${activity.javaClass.simpleName} started ${next.component!!.shortClassName}")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
            next = shadowOf(activity).nextStartedActivity
        }
        // Posted work is drained before the final screen's texts are read.
        ShadowLooper.idleMainLooper()
        println("Screen: ${activity.javaClass.simpleName} \"${activity.title}\"")
        TestSupport.shownTexts(activity.window.decorView).forEach { println("  $it") }
    }
}
