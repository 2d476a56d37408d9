/*
 * Presents the back muscle group on its selection button and turns its intensity into a style
 * resource. While the group is selected, setText writes the back label, the intensity and a
 * percent sign in the primary font color. Otherwise setText only recolors the button as inactive
 * and keeps the earlier text. getStyleID has one Color_back style for each step from 0 to 100 and
 * falls back to the off style for anything else. Because the base class redraws after every state
 * change, the selection button has to be set first.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

public class BackState extends AbstractMuscleGroupState {

    /**
     * Passes the intensity through without bounds checks; an out-of-range start value is only
     * caught later, by the default branch of getStyleID.
     */
    public BackState(Resources resources, int intensity) {
        super(resources, intensity);
    }

    /**
     * The base class supplies the resources it was built with, so strings and colors come from
     * that instance.
     */
    @Override
    public void setText(Resources resources) {
        // The base class forces selected to false whenever the group is deactivated, so inactive
        // groups always land in the else branch.
        if(selected){
            selectionButton.setTextColor(resources.getColor(R.color.colorFontPrimary));
            // Pieces are joined directly: at intensity 7 the text is the back_state string, then
            // 7, then the percent-sign string.
            selectionButton.setText(String.format("%s%d%s",
                    resources.getString(R.string.back_state), intensity,
                    resources.getString(R.string.percent_Sign)
            ));
        } else {
            // The text is left unchanged, so the button keeps showing the intensity from the last
            // time it was selected, now in the inactive color.
            selectionButton.setTextColor(resources.getColor(R.color.colorInactiveButton));
        }
    }

    @Override
    public int getStyleID() {
        // The switch is an exact mapping from each intensity step to its own style: intensity 63
        // yields Color_back_63.
        switch (intensity){
            // Zero maps to a real style of its own; only values outside 0 to 100 use the off
            // style.
            case 0: return R.style.Color_back_0;
            case 1: return R.style.Color_back_1;
            case 2: return R.style.Color_back_2;
            case 3: return R.style.Color_back_3;
            case 4: return R.style.Color_back_4;
            case 5: return R.style.Color_back_5;
            case 6: return R.style.Color_back_6;
            case 7: return R.style.Color_back_7;
            case 8: return R.style.Color_back_8;
            case 9: return R.style.Color_back_9;
            case 10: return R.style.Color_back_10;
            case 11: return R.style.Color_back_11;
            case 12: return R.style.Color_back_12;
            case 13: return R.style.Color_back_13;
            case 14: return R.style.Color_back_14;
            case 15: return R.style.Color_back_15;
            case 16: return R.style.Color_back_16;
            case 17: return R.style.Color_back_17;
            case 18: return R.style.Color_back_18;
            case 19: return R.style.Color_back_19;
            case 20: return R.style.Color_back_20;
            case 21: return R.style.Color_back_21;
            case 22: return R.style.Color_back_22;
            case 23: return R.style.Color_back_23;
            case 24: return R.style.Color_back_24;
            case 25: return R.style.Color_back_25;
            case 26: return R.style.Color_back_26;
            case 27: return R.style.Color_back_27;
            case 28: return R.style.Color_back_28;
            case 29: return R.style.Color_back_29;
            case 30: return R.style.Color_back_30;
            case 31: return R.style.Color_back_31;
            case 32: return R.style.Color_back_32;
            case 33: return R.style.Color_back_33;
            case 34: return R.style.Color_back_34;
            case 35: return R.style.Color_back_35;
            case 36: return R.style.Color_back_36;
            case 37: return R.style.Color_back_37;
            case 38: return R.style.Color_back_38;
            case 39: return R.style.Color_back_39;
            case 40: return R.style.Color_back_40;
            case 41: return R.style.Color_back_41;
            case 42: return R.style.Color_back_42;
            case 43: return R.style.Color_back_43;
            case 44: return R.style.Color_back_44;
            case 45: return R.style.Color_back_45;
            case 46: return R.style.Color_back_46;
            case 47: return R.style.Color_back_47;
            case 48: return R.style.Color_back_48;
            case 49: return R.style.Color_back_49;
            case 50: return R.style.Color_back_50;
            case 51: return R.style.Color_back_51;
            case 52: return R.style.Color_back_52;
            case 53: return R.style.Color_back_53;
            case 54: return R.style.Color_back_54;
            case 55: return R.style.Color_back_55;
            case 56: return R.style.Color_back_56;
            case 57: return R.style.Color_back_57;
            case 58: return R.style.Color_back_58;
            case 59: return R.style.Color_back_59;
            case 60: return R.style.Color_back_60;
            case 61: return R.style.Color_back_61;
            case 62: return R.style.Color_back_62;
            case 63: return R.style.Color_back_63;
            case 64: return R.style.Color_back_64;
            case 65: return R.style.Color_back_65;
            case 66: return R.style.Color_back_66;
            case 67: return R.style.Color_back_67;
            case 68: return R.style.Color_back_68;
            case 69: return R.style.Color_back_69;
            case 70: return R.style.Color_back_70;
            case 71: return R.style.Color_back_71;
            case 72: return R.style.Color_back_72;
            case 73: return R.style.Color_back_73;
            case 74: return R.style.Color_back_74;
            case 75: return R.style.Color_back_75;
            case 76: return R.style.Color_back_76;
            case 77: return R.style.Color_back_77;
            case 78: return R.style.Color_back_78;
            case 79: return R.style.Color_back_79;
            case 80: return R.style.Color_back_80;
            case 81: return R.style.Color_back_81;
            case 82: return R.style.Color_back_82;
            case 83: return R.style.Color_back_83;
            case 84: return R.style.Color_back_84;
            case 85: return R.style.Color_back_85;
            case 86: return R.style.Color_back_86;
            case 87: return R.style.Color_back_87;
            case 88: return R.style.Color_back_88;
            case 89: return R.style.Color_back_89;
            case 90: return R.style.Color_back_90;
            case 91: return R.style.Color_back_91;
            case 92: return R.style.Color_back_92;
            case 93: return R.style.Color_back_93;
            case 94: return R.style.Color_back_94;
            case 95: return R.style.Color_back_95;
            case 96: return R.style.Color_back_96;
            case 97: return R.style.Color_back_97;
            case 98: return R.style.Color_back_98;
            case 99: return R.style.Color_back_99;
            // 100 is the highest mapped value, the same ceiling that increaseIntensity keeps.
            case 100: return R.style.Color_back_100;
            // Covers negative numbers and values above 100, which can only come from the
            // constructor argument, since the step methods stay within range.
            default: return R.style.Color_back_off;
        }
    }
}
