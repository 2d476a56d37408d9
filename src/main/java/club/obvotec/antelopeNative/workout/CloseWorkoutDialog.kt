/*
 * Yes/no confirmation for closing a workout. Yes forwards to the host activity's
 * OnCloseWorkoutListener, No only dismisses, and the neutral button does nothing. onAttach checks
 * that the host implements the listener.
 */
package club.obvotec.antelopeNative.workout

import android.content.Context

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.basedialog.BaseDialogNoMessage

class CloseWorkoutDialog : BaseDialogNoMessage(){

    override val positiveButtonId = R.string.yes
    override val negativeButtonId = R.string.no
    override var titleId = R.string.title_close_Workout

    private var listener: OnCloseWorkoutListener? = null

    override fun onPositiveButton() {
        // The listener is set only in onAttach, which runs before any button can be pressed.
        listener!!.onCloseWorkout()
    }

    override fun onNegativeButton() {
        dismiss()
    }

    override fun onNeutralButton() {
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            listener = activity as OnCloseWorkoutListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnCloseWorkoutListener")
        }

    }


}
