// Replaces the removed Kotlin Android Extensions synthetic accessors for layout activity_login.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import club.obvotec.antelopeNative.R

/**
 * toolbar and progressBar repeat names declared for other layouts. The import picks the extension,
 * and each only works on an activity whose inflated layout has that id and view type.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.et_email_address: EditText get() = findViewById(R.id.et_email_address)
val Activity.et_password: EditText get() = findViewById(R.id.et_password)
val Activity.bt_login: Button get() = findViewById(R.id.bt_login)
val Activity.bt_resent_verification: Button get() = findViewById(R.id.bt_resent_verification)
val Activity.bt_forgot_password: Button get() = findViewById(R.id.bt_forgot_password)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
