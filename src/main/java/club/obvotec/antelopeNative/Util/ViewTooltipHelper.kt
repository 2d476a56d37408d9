package club.obvotec.antelopeNative.Util

import android.app.Activity
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment

class ViewTooltipHelper {
    companion object {

        /**
         * When instructions are activated, shows a tooltip attached to the given view
         * @param activity the hosting activity
         * @param view the view to which the tooltip is attached
         * @param text the text description
         * @param position the position of the tooltip relative to the view
         * @param action the action invoked when the tooltip is hidden
         */
        @JvmStatic
        fun showViewTooltipIfActive(
            activity: Activity,
            view: View,
            text: String,
            position: ViewTooltip.Position = ViewTooltip.Position.TOP,
            action: (() -> Unit)? = null
        ) {
            // Tooltips appear only while the instructions flag is on. Otherwise the action is
            // never invoked.
            if (shouldShowInstructions(activity)) { // create
                ViewTooltip.on(
                    activity,
                    view
                ).apply {
                    // With auto-hide off, the tooltip stays until clicked, so onHide runs only
                    // after user interaction.
                    autoHide(false, 0L)
                    clickToHide(true)
                    align(ViewTooltip.ALIGN.CENTER)
                    position(position)
                    text(text)
                    textColor(Color.WHITE)
                    color(Color.BLACK)
                    corner(10)
                    arrowWidth(15)
                    arrowHeight(15)
                    distanceWithView(10)
                    withShadow(true)
                    // The action runs when the tooltip hides, which lets tooltips be chained one
                    // after another.
                    onHide { action?.invoke() }

                }.show() // show
            }
        }

        @JvmStatic
        fun showViewTooltipIfActive(
            fragment: Fragment,
            view: View,
            text: String,
            position: ViewTooltip.Position = ViewTooltip.Position.TOP,
            action: (() -> Unit)? = null
        ) {
            // A fragment that is not attached has no context. In that case nothing is shown and
            // the action is not called.
            if (fragment.context != null && shouldShowInstructions(fragment.context!!)) { // create
                ViewTooltip.on(
                    fragment,
                    view
                ).apply {
                    autoHide(false, 0L)
                    clickToHide(true)
                    align(ViewTooltip.ALIGN.CENTER)
                    position(position)
                    text(text)
                    textColor(Color.WHITE)
                    color(Color.BLACK)

                    corner(10)
                    arrowWidth(15)
                    arrowHeight(15)
                    distanceWithView(10)

                    // Unlike the Activity overload, this one does not call withShadow, so fragment
                    // tooltips keep the library default.
                    onHide { action?.invoke() }

                }.show() // show
            }
        }
    }
}
