package club.obvotec.antelopeNative.baseactivitys

import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

/**
 * Base for screens whose action bar shows the Up arrow (the subclass enables it); Up goes back to
 * the previous screen.
 */
open class BaseHomeAsUpActivity : AppCompatActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
