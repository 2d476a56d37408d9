/*
 * Shows a body image with a percentage for each muscle group, a workout countdown and an overlay
 * message drawn over the whole screen. onAttach requires the host to implement
 * OnIntensityScreenInteractionListener, and onCreateView casts the activity to
 * WorkoutTimerFinishListener. onCreateView builds the text handler, the timer and the "no booster
 * connected" overlay. Every other public method depends on these, so onCreateView must run before
 * any of them. setMuscleGroups and updateIntensity store the latest list, which the touch handler
 * reads to recolour a touched group and update its text. The pause and resume methods switch the
 * overlay message on and off together with the timer.
 */
package club.obvotec.antelopeNative.workout;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.Util.TextDrawable;
import club.obvotec.antelopeNative.workout.intensityScreen.ImageTouchHandler;
import club.obvotec.antelopeNative.workout.intensityScreen.IntensityTextViewHandler;
import club.obvotec.antelopeNative.workout.intensityScreen.WorkoutTimer;
import club.obvotec.antelopeNative.workout.intensityScreen.WorkoutTimerFinishListener;
import club.obvotec.antelopeNative.workout.intensityScreen.WorkoutTimerKt;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList;

import java.util.Objects;

public class IntensityScreenFragment extends Fragment {
    private static final String TAG = "IntensityScreenFragment";
    private static final int MAXIMUM_INTENSITY = 100;
    private static final int NO_INTENSITY = -1;
    private static final int ZERO_INTENSITY = 0;

    @BindView(R.id.tv_percent_abs)
    TextView absPercent;

    @BindView(R.id.tv_percent_back)
    TextView backPercent;

    @BindView(R.id.tv_percent_bottom)
    TextView bottomPercent;

    @BindView(R.id.tv_percent_calfs)
    TextView calfsPercent;

    @BindView(R.id.tv_percent_chest)
    TextView chestPercent;

    @BindView(R.id.tv_percent_hamstring)
    TextView hamstringsPercent;

    @BindView(R.id.tv_percent_quats)
    TextView quatsPercent;

    @BindView(R.id.tv_percent_upper_arm)
    TextView upperArmPercent;

    @BindView(R.id.tv_percent_upper_back)
    TextView upperBackPercent;

    @BindView(R.id.tv_timer)
    TextView timer;

    @BindView(R.id.imageViewOverlay)
    ImageView touchPicture;

    @BindView(R.id.intensityImage)
    ImageView originalPicture;

    private View fragmentView;
    private MuscleGroupList currentConnectedMuscleGroups;

    IntensityTextViewHandler textViewHandler;

    private WorkoutTimer workoutTimer;
    private TextDrawable textNoBooster;
    private OnIntensityScreenInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnIntensityScreenInteractionListener) {
            mListener = (OnIntensityScreenInteractionListener) context;
        } else {
            // Failing early here means later calls through mListener can assume a listener is
            // present until onDetach clears it.
            throw new RuntimeException(context.toString() + " must implement OnIntensityScreenInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The display size is read in pixels so that the overlay text can be bounded to the full
        // screen, as done below. This throws if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        fragmentView = inflater.inflate(R.layout.fragment_intesity_with_soft_nav_bar, container, false);
        ButterKnife.bind(this, fragmentView);

        textViewHandler = new IntensityTextViewHandler(
                upperBackPercent, upperArmPercent, chestPercent, backPercent, absPercent,
                bottomPercent, quatsPercent, hamstringsPercent, calfsPercent);

        // The timer view shows the full workout length from the listener before start is ever
        // called.
        timer.setText(WorkoutTimerKt.createDisplayTime(mListener.getWorkoutTimeMinutes()));
        // The timer reports completion to the activity; an activity that lacks this interface
        // causes a ClassCastException.
        workoutTimer = new WorkoutTimer(timer, (WorkoutTimerFinishListener) getActivity());

        // Text No Booster Connected
        textNoBooster = new TextDrawable(Objects.requireNonNull(getContext()));
        textNoBooster.setText(getString(R.string.no_booster_connected));
        textNoBooster.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        textNoBooster.setTextSize(25);
        textNoBooster.setBounds(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);


        // The drawable stays on top of every view in the fragment until the overlay is cleared.
        fragmentView.getOverlay().add(textNoBooster);

        return fragmentView;
    }

    @OnTouch(R.id.intensityImage)
    public boolean onIntensityImageTouch(MotionEvent event) {

        // A negative id means the touch hit no selectable field.
        int id = ImageTouchHandler.INSTANCE.onTouch(touchPicture, event, getContext());

        if (id < 0)
            return true;

        // The listener receives every non-negative id before the local highlighting runs.
        mListener.onSelectedField(id);
        // highlight the selected muscle group (touchedColor)
        if (id < 10){
            // currentConnectedMuscleGroups is set only by setMuscleGroups or updateIntensity, so a
            // touch before either has run changes nothing here.
            if (currentConnectedMuscleGroups != null && currentConnectedMuscleGroups.contains(id)){
                // An id below 10 is used directly as the group type, and its text view index is id
                // + 9. For example, id 3 recolours group 3 and updates text view 12.
                IntensityImagePainter.INSTANCE.changeMuscleGroupColor(originalPicture, getContext(),
                        id, currentConnectedMuscleGroups.getMuscleGroupByType(id).getIntensity());
                textViewHandler.setTextView(currentConnectedMuscleGroups, id + 9, getContext());
            }
        }
        else {
            // An id of 10 or more maps back to group type id - 9, and only the text changes, and
            // only for an active group. For example, id 12 updates text view 12 only if group 3 is
            // active.
            if (currentConnectedMuscleGroups != null && currentConnectedMuscleGroups.contains(id-9)){
                if (currentConnectedMuscleGroups.getMuscleGroupByType(id-9).isActive()) {
                    textViewHandler.setTextView(currentConnectedMuscleGroups, id, getContext());
                }
            }
        }

        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnIntensityScreenInteractionListener {
        void onSelectedField(int id);

        int getWorkoutTimeMinutes();
    }


    public void setIntensityZero(){}

    public void setMuscleGroups(MuscleGroupList muscleGroups) {
        currentConnectedMuscleGroups = muscleGroups;

        // An empty list keeps the "no booster connected" message on screen.
        if (muscleGroups.size() > 0){
            fragmentView.getOverlay().clear();
        }

        // Only active groups receive the last-workout indicators, but the text views are
        // initialised from the whole list.
        IntensityImagePainter.INSTANCE.paintLastWorkoutIndicators(originalPicture, getContext(), muscleGroups.getActiveMuscleGroups());

        textViewHandler.initTextViews(muscleGroups, getContext());
    }

    public void updateIntensity(final MuscleGroupList muscleGroups) {
        currentConnectedMuscleGroups = muscleGroups;

        // Repaints every group's intensity on each call and replaces the list that touch handling
        // uses.
        IntensityImagePainter.INSTANCE.paintNewIntensities(originalPicture, getContext(), muscleGroups.getAllIntensities());

        textViewHandler.setIntensity(muscleGroups, getContext());
    }

    public void startTimer(int remainingTime) {
        workoutTimer.start(remainingTime);
    }

    public void pauseTimer() {
        // The same drawable is reused with new text, so pausing shows the paused message in place
        // of the earlier one.
        textNoBooster.setText(getString(R.string.workout_paused));
        fragmentView.getOverlay().add(textNoBooster);
        workoutTimer.pause();
    }

    public void resumeTimer() {
        // Clearing removes everything on the overlay, including the paused message.
        fragmentView.getOverlay().clear();
        workoutTimer.resume();
    }

    public void stopTimer() {
        if (workoutTimer != null){
            workoutTimer.stop();
        }
        // After this, workoutTimer stays null until onCreateView runs again.
        workoutTimer = null;
    }
}
