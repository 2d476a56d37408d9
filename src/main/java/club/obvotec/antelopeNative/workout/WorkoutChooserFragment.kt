/*
 * Inflates the workout chooser layout and fills its three duration spinners from the same
 * workout_times array, with identical item and dropdown layouts and the selected item centered. It
 * then hands the endurance start button to ViewTooltipHelper as a tooltip anchor. The spinner ids
 * match those WorkoutChooserActivity reads, and this fragment sets no button listeners.
 */
package club.obvotec.antelopeNative.workout

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.fragment.app.Fragment

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.ViewTooltipHelper

class WorkoutChooserFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_workout_chooser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Spinner>(R.id.endurance_workout_time).apply {
            gravity = Gravity.CENTER
            // The array order fixes what each selectedItemPosition means, so the first entry is
            // position 0. The adapter getter returns SpinnerAdapter, hence the cast on the next
            // line to reach setDropDownViewResource.
            adapter = ArrayAdapter.createFromResource(requireContext(), R.array.workout_times, R.layout.item_spinner)
            (adapter as ArrayAdapter<*>).setDropDownViewResource(R.layout.item_spinner_dropdown)
        }
        view.findViewById<Spinner>(R.id.strength_workout_time).apply {
            gravity = Gravity.CENTER
            adapter = ArrayAdapter.createFromResource(requireContext(), R.array.workout_times, R.layout.item_spinner)
            (adapter as ArrayAdapter<*>).setDropDownViewResource(R.layout.item_spinner_dropdown)
        }
        view.findViewById<Spinner>(R.id.massage_workout_tme).apply {
            gravity = Gravity.CENTER
            adapter = ArrayAdapter.createFromResource(requireContext(), R.array.workout_times, R.layout.item_spinner)
            (adapter as ArrayAdapter<*>).setDropDownViewResource(R.layout.item_spinner_dropdown)
        }
        // Runs after all spinners are set up, passing the fragment, the endurance start button as
        // anchor, and the selectWorkoutInstruction text.
        ViewTooltipHelper.showViewTooltipIfActive(this, view.findViewById<View>(R.id.start_endurance_workout), getString(R.string.selectWorkoutInstruction))
    }
}
