/*
 * Keeps the display state of one muscle group: an intensity step, an activated flag and a selected
 * flag, plus the button that shows them. Selection can only be true while the group is activated.
 * Every mutator except setSelectionButton ends by calling the subclass's setText with the stored
 * resources, so the button redraws after each change. setSelectionButton must be called before any
 * mutator, because the subclasses shown use the button inside setText.
 */
package club.obvotec.antelopeNative.workout.intensityScreen;

import android.content.res.Resources;
import android.widget.Button;

public abstract class AbstractMuscleGroupState {

    private static final int NO_INTENSITY = 0;
    private static final int MAXIMUM_INTENSITY = 100;
    protected int intensity;
    private boolean activated = false;
    protected boolean selected = false;
    private Resources resources;

    protected Button selectionButton;

    public AbstractMuscleGroupState(Resources resources) {
        this.resources = resources;
        this.intensity = NO_INTENSITY;
    }

    /**
     * Stores the given intensity as it is; only the increase and decrease steps keep it inside 0
     * to 100.
     */
    public AbstractMuscleGroupState(Resources resources, int intensity) {
        this.resources = resources;
        this.intensity = intensity;
    }

    public abstract int getStyleID();

    public abstract void setText(Resources resources);

    /**
     * Selected ends up equal to the new activation, so activating also selects the group and
     * deactivating clears the selection.
     */
    public void setActivated(boolean activate) {
        this.activated = activate;
        selected = activate && activated;

        setText(resources);
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean select) {
        this.selected = activated && select;

        setText(resources);
    }

    /**
     * Steps by one only when the group is both activated and selected; at 100 the call does
     * nothing and nothing is redrawn.
     */
    public void increaseIntensity() {
        if (intensity < MAXIMUM_INTENSITY && activated && selected) {
            intensity++;
            setText(resources);
        }
    }

    public void decreaseIntensity() {
        if (intensity > NO_INTENSITY && activated && selected) {
            intensity--;
            setText(resources);
        }
    }

    public void toggleSelection() {
        selected = activated && !selected;
        setText(resources);
    }

    /**
     * Flips activation and makes selection follow it, the same way setActivated does.
     */
    public void toggleActivation() {
        activated = !activated;
        selected = activated && activated;

        setText(resources);
    }

    /**
     * Resets whatever the flags are, unlike the step methods, and redraws.
     */
    public void setIntensityZero() {
        intensity = NO_INTENSITY;
        setText(resources);
    }

    public void setSelectionButton(Button selectionButton) {
        this.selectionButton = selectionButton;
    }
}
