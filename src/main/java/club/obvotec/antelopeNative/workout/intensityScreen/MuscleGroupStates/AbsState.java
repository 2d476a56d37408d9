/*
 * Presents the abs muscle group on its selection button and maps its intensity to a display style.
 * When the group is selected, setText shows the abs label followed by the intensity and a percent
 * sign in the primary font color. When it is not selected, setText only switches to the inactive
 * color and leaves the last text in place. getStyleID gives one style for each intensity step from
 * 0 to 100 and an off style for any other value. The base class calls setText after each state
 * change, so the button must be assigned before that.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

public class AbsState extends AbstractMuscleGroupState {


    /**
     * The intensity is taken unchecked, so a value outside 0 to 100 can arrive here; getStyleID
     * then resolves it to the off style.
     */
    public AbsState(Resources resources, int intensity) {
        super(resources, intensity);
    }

    /**
     * Uses the resources argument rather than a field; the base class passes the instance it
     * stored at construction.
     */
    @Override
    public void setText(Resources resources) {
        // Reads the base flag, which can only be true while the group is activated, so a
        // deactivated group always takes the else branch.
        if(selected){
            selectionButton.setTextColor(resources.getColor(R.color.colorFontPrimary));
            // The format adds no separators: at intensity 42 the text is the abs string, then 42,
            // then the percent-sign string.
            selectionButton.setText(String.format("%s%d%s",
                    resources.getString(R.string.abs), intensity,
                    resources.getString(R.string.percent_Sign)
            ));
        } else {
            // Only the color changes here. The text keeps the last value shown while selected, so
            // a reset to zero made while unselected does not show until the group is selected
            // again.
            selectionButton.setTextColor(resources.getColor(R.color.colorInactiveButton));
        }
    }

    @Override
    public int getStyleID() {
        // There is one case per integer step, so the style is an exact lookup rather than a range:
        // intensity 37 returns Color_belly_37.
        switch (intensity){
            // Zero has its own style, separate from the off style used for out-of-range values.
            case 0: return R.style.Color_belly_0;
            case 1: return R.style.Color_belly_1;
            case 2: return R.style.Color_belly_2;
            case 3: return R.style.Color_belly_3;
            case 4: return R.style.Color_belly_4;
            case 5: return R.style.Color_belly_5;
            case 6: return R.style.Color_belly_6;
            case 7: return R.style.Color_belly_7;
            case 8: return R.style.Color_belly_8;
            case 9: return R.style.Color_belly_9;
            case 10: return R.style.Color_belly_10;
            case 11: return R.style.Color_belly_11;
            case 12: return R.style.Color_belly_12;
            case 13: return R.style.Color_belly_13;
            case 14: return R.style.Color_belly_14;
            case 15: return R.style.Color_belly_15;
            case 16: return R.style.Color_belly_16;
            case 17: return R.style.Color_belly_17;
            case 18: return R.style.Color_belly_18;
            case 19: return R.style.Color_belly_19;
            case 20: return R.style.Color_belly_20;
            case 21: return R.style.Color_belly_21;
            case 22: return R.style.Color_belly_22;
            case 23: return R.style.Color_belly_23;
            case 24: return R.style.Color_belly_24;
            case 25: return R.style.Color_belly_25;
            case 26: return R.style.Color_belly_26;
            case 27: return R.style.Color_belly_27;
            case 28: return R.style.Color_belly_28;
            case 29: return R.style.Color_belly_29;
            case 30: return R.style.Color_belly_30;
            case 31: return R.style.Color_belly_31;
            case 32: return R.style.Color_belly_32;
            case 33: return R.style.Color_belly_33;
            case 34: return R.style.Color_belly_34;
            case 35: return R.style.Color_belly_35;
            case 36: return R.style.Color_belly_36;
            case 37: return R.style.Color_belly_37;
            case 38: return R.style.Color_belly_38;
            case 39: return R.style.Color_belly_39;
            case 40: return R.style.Color_belly_40;
            case 41: return R.style.Color_belly_41;
            case 42: return R.style.Color_belly_42;
            case 43: return R.style.Color_belly_43;
            case 44: return R.style.Color_belly_44;
            case 45: return R.style.Color_belly_45;
            case 46: return R.style.Color_belly_46;
            case 47: return R.style.Color_belly_47;
            case 48: return R.style.Color_belly_48;
            case 49: return R.style.Color_belly_49;
            case 50: return R.style.Color_belly_50;
            case 51: return R.style.Color_belly_51;
            case 52: return R.style.Color_belly_52;
            case 53: return R.style.Color_belly_53;
            case 54: return R.style.Color_belly_54;
            case 55: return R.style.Color_belly_55;
            case 56: return R.style.Color_belly_56;
            case 57: return R.style.Color_belly_57;
            case 58: return R.style.Color_belly_58;
            case 59: return R.style.Color_belly_59;
            case 60: return R.style.Color_belly_60;
            case 61: return R.style.Color_belly_61;
            case 62: return R.style.Color_belly_62;
            case 63: return R.style.Color_belly_63;
            case 64: return R.style.Color_belly_64;
            case 65: return R.style.Color_belly_65;
            case 66: return R.style.Color_belly_66;
            case 67: return R.style.Color_belly_67;
            case 68: return R.style.Color_belly_68;
            case 69: return R.style.Color_belly_69;
            case 70: return R.style.Color_belly_70;
            case 71: return R.style.Color_belly_71;
            case 72: return R.style.Color_belly_72;
            case 73: return R.style.Color_belly_73;
            case 74: return R.style.Color_belly_74;
            case 75: return R.style.Color_belly_75;
            case 76: return R.style.Color_belly_76;
            case 77: return R.style.Color_belly_77;
            case 78: return R.style.Color_belly_78;
            case 79: return R.style.Color_belly_79;
            case 80: return R.style.Color_belly_80;
            case 81: return R.style.Color_belly_81;
            case 82: return R.style.Color_belly_82;
            case 83: return R.style.Color_belly_83;
            case 84: return R.style.Color_belly_84;
            case 85: return R.style.Color_belly_85;
            case 86: return R.style.Color_belly_86;
            case 87: return R.style.Color_belly_87;
            case 88: return R.style.Color_belly_88;
            case 89: return R.style.Color_belly_89;
            case 90: return R.style.Color_belly_90;
            case 91: return R.style.Color_belly_91;
            case 92: return R.style.Color_belly_92;
            case 93: return R.style.Color_belly_93;
            case 94: return R.style.Color_belly_94;
            case 95: return R.style.Color_belly_95;
            case 96: return R.style.Color_belly_96;
            case 97: return R.style.Color_belly_97;
            case 98: return R.style.Color_belly_98;
            case 99: return R.style.Color_belly_99;
            // 100 is the last mapped step, matching the ceiling that increaseIntensity enforces in
            // the base class.
            case 100: return R.style.Color_belly_100;
            // Reached for negative values or anything above 100, such as 101 passed to the
            // constructor; stepping alone can never get there.
            default: return R.style.Color_belly_off;
        }
    }
}
