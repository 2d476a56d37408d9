/*
 * Holds which muscle groups are selected, in one shared instance reached through getInstance. It
 * also keeps two composite flags derived from the groups: shirt for the upper-body groups and suit
 * for the wider garment. Groups are addressed by integer IDs 1 to 9 plus SUIT and SHIRT, and
 * isSelected, setSelected and removeSelected translate an ID into its flag. setSelected and
 * removeSelected update shirt and suit along with the group. The plain setters and setSelection
 * write single flags without recomputing either composite.
 */
package club.obvotec.antelopesdk.bluetooth.util;

import java.util.ArrayList;

public class MuscleGroupsUI {

    /**
     * Composite IDs; the individual groups use 1 to 9 in every switch below, so these values stay
     * clear of them.
     */
    public static final int SHIRT = 13;
    public static final int SUIT = 12;

    /**
     * Created when the class loads; setMuscleGroupsUI can replace it, and getInstance then returns
     * the replacement.
     */
    private static MuscleGroupsUI muscleGroupsUI = new MuscleGroupsUI();

    /**
     * Every flag starts false; calves counts toward neither composite.
     */
    private boolean quads = false;
    private boolean hamstrings = false;
    private boolean upperArm = false;
    private boolean abs = false;
    private boolean back = false;
    private boolean bottom = false;
    private boolean calves = false;
    private boolean chest = false;
    private boolean upperBack = false;
    private boolean suit = false;
    private boolean shirt = false;

    private MuscleGroupsUI() {

    }

    public static MuscleGroupsUI getInstance() {
        return muscleGroupsUI;
    }

    /**
     * Unknown IDs return false rather than failing. Example: isSelected(12) returns suit, while
     * isSelected(10) returns false.
     */
    public boolean isSelected(int muscleGroupID) {
        switch (muscleGroupID) {
            case 3:
                return upperArm;
            case 2:
                return chest;
            case 7:
                return quads;
            case 4:
                return abs;
            case 5:
                return back;
            case 6:
                return bottom;
            case 9:
                return calves;
            case 1:
                return upperBack;
            case 8:
                return hamstrings;
            case SUIT:
                return suit;
            case SHIRT:
                return shirt;
            default:
                return false;
        }
    }


    /**
     * The upper-body cases 3, 4 and 5 recompute shirt, then suit. Cases 2, 7, 6, 1 and 8 set the
     * flags directly without recomputing.
     */
    public void setSelected(int muscleGroupID) {
        switch (muscleGroupID) {
            case 3:
                upperArm = true;
                setShirt();
                setSuit();
                break;
            case 2:
                // Chest is an upper-body group, so shirt and suit both become true; they are set
                // directly because the result is already known.
                chest = true;
                shirt = true;
                suit = true;
                break;
            case 7:
                quads = true;
                suit = true;
                break;
            case 4:
                abs = true;
                setShirt();
                setSuit();
                break;
            case 5:
                back = true;
                setShirt();
                setSuit();
                break;
            case 6:
                bottom = true;
                suit = true;
                break;
            // Calves leaves shirt and suit untouched, since neither composite depends on it.
            case 9:
                calves = true;
                break;
            case 1:
                upperBack = true;
                suit = true;
                break;
            case 8:
                hamstrings = true;
                suit = true;
                break;
            case SUIT:
                // Selecting the whole suit goes through setAllSelectedSuit, which also sets shirt
                // and leaves calves as it was.
                setAllSelectedSuit(true);
                break;
            case SHIRT:
                setUpperBodySelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * setSuit reads the current shirt value, so the upper-body cases 3, 2, 4 and 5 call setShirt
     * first.
     */
    public void removeSelected(int muscleGroupID) {
        switch (muscleGroupID) {
            case 3:
                // Example: with only upperArm and quads selected, removing 3 makes shirt false
                // because no upper-body group is left, and suit stays true because quads remains.
                upperArm = false;
                setShirt();
                setSuit();
                break;
            case 2:
                chest = false;
                setShirt();
                setSuit();
                break;
            case 7:
                // Lower-body groups only affect suit, so shirt is not recomputed here. Example:
                // with quads and chest selected, removing 7 leaves suit true because chest is
                // still set.
                quads = false;
                setSuit();
                break;
            case 4:
                abs = false;
                setShirt();
                setSuit();
                break;
            case 5:
                back = false;
                setShirt();
                setSuit();
                break;
            case 6:
                bottom = false;
                setSuit();
                break;
            case 9:
                calves = false;
                // Suit is recomputed from the other groups and shirt; calves itself takes no part
                // in that result.
                setSuit();
                break;
            case 1:
                upperBack = false;
                setSuit();
                break;
            case 8:
                hamstrings = false;
                setSuit();
                break;
            case SUIT:
                setAllSelectedSuit(false);
                break;
            case SHIRT:
                setUpperBodySelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Counts shirt as well as every group except calves, so suit stays true while shirt is set
     * even when all groups are off, as after setShirt(true).
     */
    private void setSuit() {
        suit = upperArm || abs || back || hamstrings ||
                chest || quads || upperBack || bottom || shirt;
    }

    /**
     * Shirt holds while an upper-body group is selected.
     */
    private void setShirt() {
        shirt = (upperArm || abs || back || chest);
    }

    /**
     * Leaves calves unchanged.
     */
    public void setAllSelectedSuit(boolean selected) {
        this.quads = selected;
        this.hamstrings = selected;
        this.upperArm = selected;
        this.abs = selected;
        this.back = selected;
        this.bottom = selected;
        this.chest = selected;
        this.upperBack = selected;
        this.suit = selected;
        this.shirt = selected;
    }

    /**
     * Suit is then recomputed from the groups still selected.
     */
    public void setUpperBodySelected(boolean selected) {
        this.upperArm = selected;
        this.abs = selected;
        this.back = selected;
        this.chest = selected;
        this.shirt = selected;
        setSuit();
    }

    /**
     * Suit is set to the argument itself, not recomputed; upperBack, calves and shirt keep their
     * current values.
     */
    public void setLowerBodySelected(boolean selected) {
        this.quads = selected;
        this.hamstrings = selected;
        this.bottom = selected;
        this.suit = selected;
    }

    public boolean isUpperBodySelected() {
        return (upperArm || abs || back || chest);
    }

    public boolean isLowerBodySelected() {
        // True when any of quads, hamstrings, upperBack or bottom is set; calves does not count.
        return (quads || hamstrings || upperBack || bottom);
    }

    public boolean isQuads() {
        return quads;
    }

    public void setQuads(boolean quads) {
        this.quads = quads;
    }

    public boolean isHamstrings() {
        return hamstrings;
    }

    public void setHamstrings(boolean hamstrings) {
        this.hamstrings = hamstrings;
    }

    public boolean isUpperArm() {
        return upperArm;
    }

    public void setUpperArm(boolean upperArm) {
        this.upperArm = upperArm;
    }

    public boolean isAbs() {
        return abs;
    }

    public void setAbs(boolean abs) {
        this.abs = abs;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public boolean isCalves() {
        return calves;
    }

    public void setCalves(boolean calves) {
        this.calves = calves;
    }

    public boolean isChest() {
        return chest;
    }

    public void setChest(boolean chest) {
        this.chest = chest;
    }

    public boolean isUpperBack() {
        return upperBack;
    }

    public void setUpperBack(boolean upperBack) {
        this.upperBack = upperBack;
    }

    public boolean isSuit() {
        return suit;
    }

    public void setSuit(boolean isSuit) {
        this.suit = isSuit;
    }

    public boolean isShirt() {
        return shirt;
    }

    public void setShirt(boolean isShirt) {
        this.shirt = isShirt;
    }

    /**
     * Returns the same shared instance as getInstance.
     */
    public static MuscleGroupsUI getMuscleGroupsUI() {
        return muscleGroupsUI;
    }

    /**
     * Replaces the shared instance for all later getInstance and getMuscleGroupsUI calls; after
     * passing null, both return null.
     */
    public static void setMuscleGroupsUI(MuscleGroupsUI muscleGroupsUI) {
        MuscleGroupsUI.muscleGroupsUI = muscleGroupsUI;
    }

    /**
     * Only turns flags on, so groups missing from the list keep their current value. Unknown IDs
     * are skipped, and shirt and suit change only when SHIRT or SUIT is in the list. Example: [3,
     * 7] sets upperArm and quads while shirt and suit stay as they were.
     */
    public void setSelection(ArrayList<Integer> selection) {
        for(int i = 0; i < selection.size(); i++) {
            switch (selection.get(i)) {
                case 3:
                    setUpperArm(true);
                    break;
                case 2:
                    setChest(true);
                    break;
                case 7:
                    setQuads(true);
                    break;
                case 4:
                    setAbs(true);
                    break;
                case 5:
                    setBack(true);
                    break;
                case 6:
                    setBottom(true);
                    break;
                case 9:
                    setCalves(true);
                    break;
                case 1:
                    setUpperBack(true);
                    break;
                case 8:
                    setHamstrings(true);
                    break;
                case SUIT:
                    setSuit(true);
                    break;
                case SHIRT:
                    setShirt(true);
                    break;

            }
        }
    }

}
