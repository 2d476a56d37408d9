/*
 * Builds the about dialog, putting the app name and this package's installed version name into the
 * about message under an icon and a title.
 */
package club.obvotec.antelopeNative

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows the app name and the installed version; OK only closes it.
 */
class AboutDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.antelope_black)
        builder.setTitle(R.string.title_about)
        builder.setMessage(getString(R.string.message_about, getString(R.string.app_name), versionName))
        // AlertDialog buttons close the dialog when tapped, so an empty listener is enough.
        builder.setPositiveButton(R.string.ok) { _, _ -> }
        return builder.create()
    }
}
