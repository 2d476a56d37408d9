package club.obvotec.antelopeNative.Onboarding.newonboarding

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getStartMainActivityIntent
import club.obvotec.antelopeNative.Util.saveOnBoarding

/**
 * Shows the app's instructions once; confirming turns onboarding off and goes on to home.
 */
class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        title = getString(R.string.title_onboarding)

        findViewById<Button>(R.id.bt_onboarding_start).setOnClickListener {
            // Saved before home starts, so the next launch does not show this screen again.
            saveOnBoarding(this, false)
            // With onboarding off this is the home screen, started as a new task.
            startActivity(getStartMainActivityIntent(this))
            // Finished so Back from home does not return to the instructions.
            finish()
        }
    }
}
