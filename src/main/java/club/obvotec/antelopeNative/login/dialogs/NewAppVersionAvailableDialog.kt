/*
 * Prompts for an app update. The positive button opens this app's store page, and the negative
 * button dismisses the dialog.
 */
package club.obvotec.antelopeNative.login.dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogFragment

class NewAppVersionAvailableDialog : BaseDialogFragment() {

    override var messageId: Int = R.string.new_version_dialog_message
    override var titleId: Int = R.string.new_version_dialog_title
    override val positiveButtonId: Int = R.string.new_version_dialog_update
    override val negativeButtonId: Int = R.string.new_version_dialog_later
    override val neutralButtonId: Int = 0

    override fun onNegativeButton() {
        dismiss()
    }
    override fun onPositiveButton() {
        openPlayStore()
    }

    private fun openPlayStore() {
        // Uses the running app's own package name, so the store link points to this app.
        val appPackageName = context!!.packageName
        try {
            // Tries the market: scheme first, which a store app on the device can handle. If none
            // can, startActivity throws ActivityNotFoundException and the same page is opened
            // through its https address instead.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    override fun onNeutralButton() {
    }
}
