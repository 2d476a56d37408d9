/*
 * Gives one muscle group on the intensity screen its button text and its style resource, taking
 * the label from R.string.calves and the styles from the R.style.Color_calfs_ family. Both methods
 * read the inherited intensity. setText writes it as a percentage on the shared selectionButton
 * when selected is true. getStyleID maps it to one of 101 numbered styles or to the off style.
 * Neither method stores anything, so each call reflects the inherited fields as they are at that
 * moment.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

/**
 * Adds only the calves-specific resource choices; selected, intensity and selectionButton all come
 * from AbstractMuscleGroupState.
 */
public class CalvesState extends AbstractMuscleGroupState {

    /**
     * Forwards the Resources and intensity unchanged to the base constructor. No range check
     * happens here; out-of-range intensities are handled only by the default branch of getStyleID.
     */
    public CalvesState(Resources r, int intensity) {
        super(r, intensity);
    }

    /**
     * Updates the button's color on every call, and its label only when selected is true.
     */
    public void setText(Resources r){

        // The selected flag alone decides between the primary font color with a fresh label and
        // the inactive color with the label left alone.
        if (selected) {
            selectionButton.setTextColor(r.getColor(R.color.colorFontPrimary));
            // Builds the label by direct concatenation through the format. With intensity 7 it
            // reads as the calves string, then 7, then the percent-sign string, and no separator
            // is added.
            selectionButton.setText(String.format("%s%d%s", r.getString(R.string.calves), intensity, r.getString(R.string.percent_Sign)));
        } else {
            // Leaves the text untouched, so the last label written while selected stays visible in
            // the inactive color.
            selectionButton.setTextColor(r.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Chooses the calves style for the current intensity by exact integer match; every value from
     * 0 to 100 has its own case.
     */
    public int getStyleID(){
        switch (intensity){
            // Zero maps to a numbered style of its own, not to the off style.
            case 0: return R.style.Color_calfs_0;
            case 1: return R.style.Color_calfs_1;
            case 2: return R.style.Color_calfs_2;
            case 3: return R.style.Color_calfs_3;
            case 4: return R.style.Color_calfs_4;
            case 5: return R.style.Color_calfs_5;
            case 6: return R.style.Color_calfs_6;
            case 7: return R.style.Color_calfs_7;
            case 8: return R.style.Color_calfs_8;
            case 9: return R.style.Color_calfs_9;
            case 10: return R.style.Color_calfs_10;
            case 11: return R.style.Color_calfs_11;
            case 12: return R.style.Color_calfs_12;
            case 13: return R.style.Color_calfs_13;
            case 14: return R.style.Color_calfs_14;
            case 15: return R.style.Color_calfs_15;
            case 16: return R.style.Color_calfs_16;
            case 17: return R.style.Color_calfs_17;
            case 18: return R.style.Color_calfs_18;
            case 19: return R.style.Color_calfs_19;
            case 20: return R.style.Color_calfs_20;
            case 21: return R.style.Color_calfs_21;
            case 22: return R.style.Color_calfs_22;
            case 23: return R.style.Color_calfs_23;
            case 24: return R.style.Color_calfs_24;
            case 25: return R.style.Color_calfs_25;
            case 26: return R.style.Color_calfs_26;
            case 27: return R.style.Color_calfs_27;
            case 28: return R.style.Color_calfs_28;
            case 29: return R.style.Color_calfs_29;
            case 30: return R.style.Color_calfs_30;
            case 31: return R.style.Color_calfs_31;
            case 32: return R.style.Color_calfs_32;
            case 33: return R.style.Color_calfs_33;
            case 34: return R.style.Color_calfs_34;
            case 35: return R.style.Color_calfs_35;
            case 36: return R.style.Color_calfs_36;
            case 37: return R.style.Color_calfs_37;
            case 38: return R.style.Color_calfs_38;
            case 39: return R.style.Color_calfs_39;
            case 40: return R.style.Color_calfs_40;
            case 41: return R.style.Color_calfs_41;
            case 42: return R.style.Color_calfs_42;
            case 43: return R.style.Color_calfs_43;
            case 44: return R.style.Color_calfs_44;
            case 45: return R.style.Color_calfs_45;
            case 46: return R.style.Color_calfs_46;
            case 47: return R.style.Color_calfs_47;
            case 48: return R.style.Color_calfs_48;
            case 49: return R.style.Color_calfs_49;
            case 50: return R.style.Color_calfs_50;
            case 51: return R.style.Color_calfs_51;
            case 52: return R.style.Color_calfs_52;
            case 53: return R.style.Color_calfs_53;
            case 54: return R.style.Color_calfs_54;
            case 55: return R.style.Color_calfs_55;
            case 56: return R.style.Color_calfs_56;
            case 57: return R.style.Color_calfs_57;
            case 58: return R.style.Color_calfs_58;
            case 59: return R.style.Color_calfs_59;
            case 60: return R.style.Color_calfs_60;
            case 61: return R.style.Color_calfs_61;
            case 62: return R.style.Color_calfs_62;
            case 63: return R.style.Color_calfs_63;
            case 64: return R.style.Color_calfs_64;
            case 65: return R.style.Color_calfs_65;
            case 66: return R.style.Color_calfs_66;
            case 67: return R.style.Color_calfs_67;
            case 68: return R.style.Color_calfs_68;
            case 69: return R.style.Color_calfs_69;
            case 70: return R.style.Color_calfs_70;
            case 71: return R.style.Color_calfs_71;
            case 72: return R.style.Color_calfs_72;
            case 73: return R.style.Color_calfs_73;
            case 74: return R.style.Color_calfs_74;
            case 75: return R.style.Color_calfs_75;
            case 76: return R.style.Color_calfs_76;
            case 77: return R.style.Color_calfs_77;
            case 78: return R.style.Color_calfs_78;
            case 79: return R.style.Color_calfs_79;
            case 80: return R.style.Color_calfs_80;
            case 81: return R.style.Color_calfs_81;
            case 82: return R.style.Color_calfs_82;
            case 83: return R.style.Color_calfs_83;
            case 84: return R.style.Color_calfs_84;
            case 85: return R.style.Color_calfs_85;
            case 86: return R.style.Color_calfs_86;
            case 87: return R.style.Color_calfs_87;
            case 88: return R.style.Color_calfs_88;
            case 89: return R.style.Color_calfs_89;
            case 90: return R.style.Color_calfs_90;
            case 91: return R.style.Color_calfs_91;
            case 92: return R.style.Color_calfs_92;
            case 93: return R.style.Color_calfs_93;
            case 94: return R.style.Color_calfs_94;
            case 95: return R.style.Color_calfs_95;
            case 96: return R.style.Color_calfs_96;
            case 97: return R.style.Color_calfs_97;
            case 98: return R.style.Color_calfs_98;
            case 99: return R.style.Color_calfs_99;
            // The last numbered case, so the upper limit for a numbered style is exactly 100.
            case 100: return R.style.Color_calfs_100;

            // Any intensity below 0 or above 100 returns Color_calfs_off. For example, 101 and -5
            // both land here.
            default: return R.style.Color_calfs_off;
        }
    }

}
