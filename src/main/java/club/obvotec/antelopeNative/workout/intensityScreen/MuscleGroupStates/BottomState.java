/*
 * Gives one muscle group on the intensity screen its button text and its style resource, taking
 * the label from R.string.glutes and the styles from the R.style.Color_gluts_ family. The
 * inherited intensity drives both results. setText prints it as a percentage on the shared
 * selectionButton when the inherited selected flag is set. getStyleID turns it into one of 101
 * numbered styles or the off style. Both methods only read inherited fields, so each call shows
 * whatever selected and intensity hold at that moment.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

/**
 * Supplies the glutes-specific resources to the shared base class and adds no fields of its own,
 * so all state lives in AbstractMuscleGroupState.
 */
public class BottomState extends AbstractMuscleGroupState {

    /**
     * Hands both arguments straight to the base constructor. Nothing here clamps intensity; any
     * value outside 0 to 100 that reaches getStyleID falls to the off style.
     */
    public BottomState(Resources r, int intensity) {
        super(r, intensity);
    }

    /**
     * Refreshes selectionButton from the current selected and intensity values, using the
     * Resources passed to this call for colors and strings.
     */
    public void setText(Resources r){

        // Only the selected branch rewrites the label; both branches set the text color.
        if (selected) {
            selectionButton.setTextColor(r.getColor(R.color.colorFontPrimary));
            // The format puts nothing between its three parts. For intensity 42 the text is the
            // glutes string, then 42, then the percent-sign string, so any spacing must come from
            // the string resources.
            selectionButton.setText(String.format("%s%d%s", r.getString(R.string.glutes), intensity, r.getString(R.string.percent_Sign)));
        } else {
            // Only the color changes to the inactive one. The text keeps whatever was last
            // written, so a button deselected at 42 still carries the 42 label in the inactive
            // color.
            selectionButton.setTextColor(r.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Maps the current intensity to a style resource, with one exact case for each integer from 0
     * to 100.
     */
    public int getStyleID(){
        switch (intensity){
            // Zero has its own numbered style, separate from the off style used for out-of-range
            // values.
            case 0: return R.style.Color_gluts_0;
            case 1: return R.style.Color_gluts_1;
            case 2: return R.style.Color_gluts_2;
            case 3: return R.style.Color_gluts_3;
            case 4: return R.style.Color_gluts_4;
            case 5: return R.style.Color_gluts_5;
            case 6: return R.style.Color_gluts_6;
            case 7: return R.style.Color_gluts_7;
            case 8: return R.style.Color_gluts_8;
            case 9: return R.style.Color_gluts_9;
            case 10: return R.style.Color_gluts_10;
            case 11: return R.style.Color_gluts_11;
            case 12: return R.style.Color_gluts_12;
            case 13: return R.style.Color_gluts_13;
            case 14: return R.style.Color_gluts_14;
            case 15: return R.style.Color_gluts_15;
            case 16: return R.style.Color_gluts_16;
            case 17: return R.style.Color_gluts_17;
            case 18: return R.style.Color_gluts_18;
            case 19: return R.style.Color_gluts_19;
            case 20: return R.style.Color_gluts_20;
            case 21: return R.style.Color_gluts_21;
            case 22: return R.style.Color_gluts_22;
            case 23: return R.style.Color_gluts_23;
            case 24: return R.style.Color_gluts_24;
            case 25: return R.style.Color_gluts_25;
            case 26: return R.style.Color_gluts_26;
            case 27: return R.style.Color_gluts_27;
            case 28: return R.style.Color_gluts_28;
            case 29: return R.style.Color_gluts_29;
            case 30: return R.style.Color_gluts_30;
            case 31: return R.style.Color_gluts_31;
            case 32: return R.style.Color_gluts_32;
            case 33: return R.style.Color_gluts_33;
            case 34: return R.style.Color_gluts_34;
            case 35: return R.style.Color_gluts_35;
            case 36: return R.style.Color_gluts_36;
            case 37: return R.style.Color_gluts_37;
            case 38: return R.style.Color_gluts_38;
            case 39: return R.style.Color_gluts_39;
            case 40: return R.style.Color_gluts_40;
            case 41: return R.style.Color_gluts_41;
            case 42: return R.style.Color_gluts_42;
            case 43: return R.style.Color_gluts_43;
            case 44: return R.style.Color_gluts_44;
            case 45: return R.style.Color_gluts_45;
            case 46: return R.style.Color_gluts_46;
            case 47: return R.style.Color_gluts_47;
            case 48: return R.style.Color_gluts_48;
            case 49: return R.style.Color_gluts_49;
            case 50: return R.style.Color_gluts_50;
            case 51: return R.style.Color_gluts_51;
            case 52: return R.style.Color_gluts_52;
            case 53: return R.style.Color_gluts_53;
            case 54: return R.style.Color_gluts_54;
            case 55: return R.style.Color_gluts_55;
            case 56: return R.style.Color_gluts_56;
            case 57: return R.style.Color_gluts_57;
            case 58: return R.style.Color_gluts_58;
            case 59: return R.style.Color_gluts_59;
            case 60: return R.style.Color_gluts_60;
            case 61: return R.style.Color_gluts_61;
            case 62: return R.style.Color_gluts_62;
            case 63: return R.style.Color_gluts_63;
            case 64: return R.style.Color_gluts_64;
            case 65: return R.style.Color_gluts_65;
            case 66: return R.style.Color_gluts_66;
            case 67: return R.style.Color_gluts_67;
            case 68: return R.style.Color_gluts_68;
            case 69: return R.style.Color_gluts_69;
            case 70: return R.style.Color_gluts_70;
            case 71: return R.style.Color_gluts_71;
            case 72: return R.style.Color_gluts_72;
            case 73: return R.style.Color_gluts_73;
            case 74: return R.style.Color_gluts_74;
            case 75: return R.style.Color_gluts_75;
            case 76: return R.style.Color_gluts_76;
            case 77: return R.style.Color_gluts_77;
            case 78: return R.style.Color_gluts_78;
            case 79: return R.style.Color_gluts_79;
            case 80: return R.style.Color_gluts_80;
            case 81: return R.style.Color_gluts_81;
            case 82: return R.style.Color_gluts_82;
            case 83: return R.style.Color_gluts_83;
            case 84: return R.style.Color_gluts_84;
            case 85: return R.style.Color_gluts_85;
            case 86: return R.style.Color_gluts_86;
            case 87: return R.style.Color_gluts_87;
            case 88: return R.style.Color_gluts_88;
            case 89: return R.style.Color_gluts_89;
            case 90: return R.style.Color_gluts_90;
            case 91: return R.style.Color_gluts_91;
            case 92: return R.style.Color_gluts_92;
            case 93: return R.style.Color_gluts_93;
            case 94: return R.style.Color_gluts_94;
            case 95: return R.style.Color_gluts_95;
            case 96: return R.style.Color_gluts_96;
            case 97: return R.style.Color_gluts_97;
            case 98: return R.style.Color_gluts_98;
            case 99: return R.style.Color_gluts_99;
            // 100 is the highest value with its own style; 101 and above go to default.
            case 100: return R.style.Color_gluts_100;

            // Catches every intensity outside 0 to 100, negatives included. For example, both -1
            // and 150 return Color_gluts_off rather than failing.
            default: return R.style.Color_gluts_off;
        }
    }

}
