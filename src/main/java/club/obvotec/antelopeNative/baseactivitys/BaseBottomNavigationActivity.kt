/*
 * An open base activity that gives subclasses a shared bottom-navigation listener, a common
 * options menu and the logout handling. The listener and the menu handler both turn a tapped item
 * id into either an intent built by Util, which is started, or a dialog shown through the support
 * fragment manager. Logout ends in onLogout, the LogoutDialogListener callback, which signs out of
 * AWS, tells the BLE service by broadcast, returns to the app start screen and closes this
 * activity.
 */
package club.obvotec.antelopeNative.baseactivitys

import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import club.obvotec.antelopeNative.AboutDialog
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getConnectActivityIntent
import club.obvotec.antelopeNative.Util.getHomeActivityIntent
import club.obvotec.antelopeNative.Util.getStartAppStartActivity
import club.obvotec.antelopeNative.Util.getStartPrivacyPolicyIntent
import club.obvotec.antelopeNative.Util.getStartTermsConditionsIntent
import club.obvotec.antelopeNative.Util.getWorkoutChooserActivityIntent
import club.obvotec.antelopeNative.Util.getWorkoutInfoIntent
import club.obvotec.antelopeNative.Util.saveShowInstructions
import club.obvotec.antelopeNative.amazonwebservices.AWSManager
import club.obvotec.antelopeNative.login.dialogs.LogoutDialog
import club.obvotec.antelopeNative.login.dialogs.LogoutDialogListener
import club.obvotec.antelopesdk.bluetooth.AntelopeBleService

import com.google.android.material.bottomnavigation.BottomNavigationView

open class BaseBottomNavigationActivity : AppCompatActivity(), LogoutDialogListener {
    /**
     * Each of the four navigation ids starts its screen and returns true, which lets
     * BottomNavigationView show the item as selected; any other id reaches the trailing false and
     * is not shown as a selection.
     */
    val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                startActivity(getHomeActivityIntent(this))
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_ems -> {
                startActivity(getWorkoutChooserActivityIntent(this))
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_help -> {
                startActivity(getWorkoutInfoIntent(this))
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_connect -> {
                startActivity(getConnectActivityIntent(this))
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated menu visible.
        menuInflater.inflate(R.menu.menu_logout, menu)
        return true
    }

    /** Handle clicks to our menu items.*/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled ids return true to consume the click, while unknown ids fall through to the
        // superclass handler.
        return when (item.itemId) {
            R.id.ic_menu_logout -> {
                val dialog = LogoutDialog()
                dialog.show(supportFragmentManager, "LOGOUT")
                true
            }
            R.id.menu_about -> {
                val aboutDialog = AboutDialog()
                aboutDialog.show(supportFragmentManager, "ABOUT_DIALOG")
                true
            }
            R.id.menu_show_instructions -> {
                // Only stores the flag through Util and stays on the current screen.
                saveShowInstructions(this, true)
                true
            }
            R.id.menu_privacy_policy -> {
                startActivity(getStartPrivacyPolicyIntent(this))
                true
            }
            R.id.menu_terms_conditions -> {
                startActivity(getStartTermsConditionsIntent(this))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The order matters: sign out first, then broadcast the LOGOUT action so the BLE service can
     * react, then start the app start activity and call finish so this activity does not stay on
     * the back stack.
     */
    override fun onLogout() {
        val context = this
        AWSManager.logOut(context)
        sendBroadcast(Intent(AntelopeBleService.LOGOUT))
        startActivity(getStartAppStartActivity(context))
        finish()
    }
}
