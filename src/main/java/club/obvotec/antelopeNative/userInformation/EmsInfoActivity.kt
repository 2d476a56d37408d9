/*
 * Shows a static help screen: it titles the toolbar, hooks the bottom navigation to
 * mOnNavigationItemSelectedListener, and renders an HTML-formatted string resource into the info
 * text view.
 */
package club.obvotec.antelopeNative.userInformation

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.baseactivitys.BaseBottomNavigationActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

class EmsInfoActivity : BaseBottomNavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ems_info)

        findViewById<Toolbar>(R.id.toolbar).setTitle(getString(R.string.title_workout_info))
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Html.fromHtml(String) is deprecated from API 24; use the flags variant there
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tv_info_text).text = Html.fromHtml(getString(R.string.test_workout_info), Html.FROM_HTML_MODE_LEGACY)
        } else {
            findViewById<TextView>(R.id.tv_info_text).text = Html.fromHtml(getString(R.string.test_workout_info))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the help item is marked as selected again
        // whichever item was checked while the screen was away.
        findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_help).isChecked = true

    }


}
