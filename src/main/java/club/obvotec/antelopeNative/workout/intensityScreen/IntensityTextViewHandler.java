/*
 * Writes each muscle group's percent label into one of nine TextViews, chosen by the group's type
 * number 1 to 9. A group that is not active is shown at 0. A label is white only when its group is
 * both selected and active, and gray otherwise. The public entry points pass the type plus 9 as an
 * identification, and the lookup subtracts 9 again. initTextViews first resets all nine labels, so
 * groups missing from the list show 0 in gray.
 */
package club.obvotec.antelopeNative.workout.intensityScreen;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup;
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList;

public class IntensityTextViewHandler {

    private final TextView upperBack;
    private final TextView upperArm;
    private final TextView chest;
    private final TextView back;
    private final TextView abs;
    private final TextView bottom;
    private final TextView quads;
    private final TextView hamstring;
    private final TextView calfs;

    public IntensityTextViewHandler(TextView upperBack, TextView upperArm, TextView chest,
                                    TextView back, TextView abs, TextView bottom, TextView quads,
                                    TextView hamstring, TextView calfs) {
        this.upperBack = upperBack;
        this.upperArm = upperArm;
        this.chest = chest;
        this.back = back;
        this.abs = abs;
        this.bottom = bottom;
        this.quads = quads;
        this.hamstring = hamstring;
        this.calfs = calfs;
    }

    /**
     * Types outside 1 to 9 match no case, so no view is touched.
     */
    private void setTextView(MuscleGroup muscleGroup, Context context) {
        // An inactive group keeps its stored intensity, but its label shows 0.
        int intensity = 0;
        if (muscleGroup.isActive()) {
            intensity = muscleGroup.getIntensity();
        }

        // muscle group types: 1 upper back, 2 chest, 3 upper arm, 4 abs, 5 back,
        // 6 bottom, 7 quads, 8 hamstring, 9 calfs
        switch (muscleGroup.getMuscleGroupType()) {
            case 1:
                upperBack.setText(String.format(context.getString(R.string.upper_back_percent), intensity));
                // Being selected is not enough for white; a selected but inactive group is still
                // gray.
                upperBack.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 2:
                chest.setText(String.format(context.getString(R.string.chest_percent), intensity));
                chest.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 3:
                upperArm.setText(String.format(context.getString(R.string.upper_arm_percent), intensity));
                upperArm.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 4:
                abs.setText(String.format(context.getString(R.string.abs_percent), intensity));
                abs.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 5:
                back.setText(String.format(context.getString(R.string.back_percent), intensity));
                back.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 6:
                bottom.setText(String.format(context.getString(R.string.bottom_percent), intensity));
                bottom.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 7:
                quads.setText(String.format(context.getString(R.string.quads_percent), intensity));
                quads.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 8:
                hamstring.setText(String.format(context.getString(R.string.hamstrings_percent), intensity));
                hamstring.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
            case 9:
                calfs.setText(String.format(context.getString(R.string.calfs_percent), intensity));
                calfs.setTextColor(muscleGroup.isSelected() && muscleGroup.isActive() ? Color.WHITE : Color.GRAY);
                break;
        }
    }

    /**
     * Refreshes only the groups present in the list; views for other types keep whatever they
     * showed before.
     */
    public void setIntensity(MuscleGroupList activeMuscles, Context context) {
        for (int i = 0; i < activeMuscles.size(); i++) {
            setTextView(activeMuscles, activeMuscles.get(i).getMuscleGroupType() + 9, context);
        }
    }

    /**
     * Identification is the group type offset by 9: for type 4 the callers pass 13, and the lookup
     * asks for type 4 again.
     */
    public void setTextView(MuscleGroupList activeMuscles, int identification, Context context) {

        MuscleGroup muscleGroup = activeMuscles.getMuscleGroupByType(identification - 9);

        setTextView(muscleGroup, context);
    }

    /**
     * One MuscleGroup object is reused for all nine types; it is inactive with intensity 0, so
     * each label becomes 0 in gray.
     */
    private void resetTextViews(Context context) {
        MuscleGroup defaultMuscleGroup = new MuscleGroup();
        defaultMuscleGroup.setActive(false);
        defaultMuscleGroup.setIntensity(0);

        // Runs for types 1 through 9, covering every case in the switch.
        for (int i = 1; i < 10; i++) {
            defaultMuscleGroup.setMuscleGroupType(i);
            setTextView(defaultMuscleGroup, context);
        }
    }

    public void initTextViews(MuscleGroupList activeMuscles, Context context) {
        // Resetting first matters: without it, a group dropped from the list would keep its old
        // label.
        resetTextViews(context);
        for (int i = 0; i < activeMuscles.size(); i++) {
            setTextView(activeMuscles, activeMuscles.get(i).getMuscleGroupType() + 9, context);
        }
    }

}
