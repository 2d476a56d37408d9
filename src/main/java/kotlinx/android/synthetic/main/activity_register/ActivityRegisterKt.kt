// Replaces the removed Kotlin Android Extensions synthetic accessors for layout activity_register.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import club.obvotec.antelopeNative.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * The email field here is et_email, not the login layout's et_email_address, so code shared
 * between the two screens cannot use one accessor.
 */
val Activity.et_email: EditText get() = findViewById(R.id.et_email)
val Activity.et_password: EditText get() = findViewById(R.id.et_password)
/**
 * The accessors only hand out the two password fields; any check that they match must be done by
 * the caller.
 */
val Activity.et_password_confirm: EditText get() = findViewById(R.id.et_password_confirm)
val Activity.cb_privacy_policy: CheckBox get() = findViewById(R.id.cb_privacy_policy)
val Activity.bt_privacy_policy: Button get() = findViewById(R.id.bt_privacy_policy)
val Activity.bt_signup: Button get() = findViewById(R.id.bt_signup)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
