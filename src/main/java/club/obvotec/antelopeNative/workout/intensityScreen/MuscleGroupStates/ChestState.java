/*
 * Gives one muscle group on the intensity screen its button text and its style resource, taking
 * the label from R.string.chest and the styles from the R.style.Color_chest_ family. The inherited
 * intensity feeds both outputs. setText shows it as a percentage on selectionButton while selected
 * is true. getStyleID converts it to one of 101 numbered styles, or to the off style when it is
 * out of range. The class holds no state of its own, so results follow the inherited fields at the
 * time of each call.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

/**
 * Supplies the chest-specific string and style resources on top of the shared base class, adding
 * no fields.
 */
public class ChestState extends AbstractMuscleGroupState {

    /**
     * Passes both arguments to the base constructor as given; this class performs no clamping or
     * validation of intensity.
     */
    public ChestState(Resources r, int intensity) {
        super(r, intensity);
    }

    /**
     * Sets the button color every time and rewrites the label only in the selected case, reading
     * colors and strings from the Resources passed in.
     */
    public void setText(Resources r){

        // Selection decides both the text color and whether the percentage label is regenerated.
        if (selected) {
            selectionButton.setTextColor(r.getColor(R.color.colorFontPrimary));
            // The three format parts are joined with no separator. At intensity 100 the text is
            // the chest string, then 100, then the percent-sign string.
            selectionButton.setText(String.format("%s%d%s", r.getString(R.string.chest), intensity, r.getString(R.string.percent_Sign)));
        } else {
            // Only dims the color; the label from the last selected refresh remains, showing the
            // old intensity.
            selectionButton.setTextColor(r.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Returns the chest style matching the current intensity exactly, with one case for each
     * integer from 0 to 100.
     */
    public int getStyleID(){
        switch (intensity){
            // Zero has a dedicated numbered style, distinct from the off style.
            case 0: return R.style.Color_chest_0;
            case 1: return R.style.Color_chest_1;
            case 2: return R.style.Color_chest_2;
            case 3: return R.style.Color_chest_3;
            case 4: return R.style.Color_chest_4;
            case 5: return R.style.Color_chest_5;
            case 6: return R.style.Color_chest_6;
            case 7: return R.style.Color_chest_7;
            case 8: return R.style.Color_chest_8;
            case 9: return R.style.Color_chest_9;
            case 10: return R.style.Color_chest_10;
            case 11: return R.style.Color_chest_11;
            case 12: return R.style.Color_chest_12;
            case 13: return R.style.Color_chest_13;
            case 14: return R.style.Color_chest_14;
            case 15: return R.style.Color_chest_15;
            case 16: return R.style.Color_chest_16;
            case 17: return R.style.Color_chest_17;
            case 18: return R.style.Color_chest_18;
            case 19: return R.style.Color_chest_19;
            case 20: return R.style.Color_chest_20;
            case 21: return R.style.Color_chest_21;
            case 22: return R.style.Color_chest_22;
            case 23: return R.style.Color_chest_23;
            case 24: return R.style.Color_chest_24;
            case 25: return R.style.Color_chest_25;
            case 26: return R.style.Color_chest_26;
            case 27: return R.style.Color_chest_27;
            case 28: return R.style.Color_chest_28;
            case 29: return R.style.Color_chest_29;
            case 30: return R.style.Color_chest_30;
            case 31: return R.style.Color_chest_31;
            case 32: return R.style.Color_chest_32;
            case 33: return R.style.Color_chest_33;
            case 34: return R.style.Color_chest_34;
            case 35: return R.style.Color_chest_35;
            case 36: return R.style.Color_chest_36;
            case 37: return R.style.Color_chest_37;
            case 38: return R.style.Color_chest_38;
            case 39: return R.style.Color_chest_39;
            case 40: return R.style.Color_chest_40;
            case 41: return R.style.Color_chest_41;
            case 42: return R.style.Color_chest_42;
            case 43: return R.style.Color_chest_43;
            case 44: return R.style.Color_chest_44;
            case 45: return R.style.Color_chest_45;
            case 46: return R.style.Color_chest_46;
            case 47: return R.style.Color_chest_47;
            case 48: return R.style.Color_chest_48;
            case 49: return R.style.Color_chest_49;
            case 50: return R.style.Color_chest_50;
            case 51: return R.style.Color_chest_51;
            case 52: return R.style.Color_chest_52;
            case 53: return R.style.Color_chest_53;
            case 54: return R.style.Color_chest_54;
            case 55: return R.style.Color_chest_55;
            case 56: return R.style.Color_chest_56;
            case 57: return R.style.Color_chest_57;
            case 58: return R.style.Color_chest_58;
            case 59: return R.style.Color_chest_59;
            case 60: return R.style.Color_chest_60;
            case 61: return R.style.Color_chest_61;
            case 62: return R.style.Color_chest_62;
            case 63: return R.style.Color_chest_63;
            case 64: return R.style.Color_chest_64;
            case 65: return R.style.Color_chest_65;
            case 66: return R.style.Color_chest_66;
            case 67: return R.style.Color_chest_67;
            case 68: return R.style.Color_chest_68;
            case 69: return R.style.Color_chest_69;
            case 70: return R.style.Color_chest_70;
            case 71: return R.style.Color_chest_71;
            case 72: return R.style.Color_chest_72;
            case 73: return R.style.Color_chest_73;
            case 74: return R.style.Color_chest_74;
            case 75: return R.style.Color_chest_75;
            case 76: return R.style.Color_chest_76;
            case 77: return R.style.Color_chest_77;
            case 78: return R.style.Color_chest_78;
            case 79: return R.style.Color_chest_79;
            case 80: return R.style.Color_chest_80;
            case 81: return R.style.Color_chest_81;
            case 82: return R.style.Color_chest_82;
            case 83: return R.style.Color_chest_83;
            case 84: return R.style.Color_chest_84;
            case 85: return R.style.Color_chest_85;
            case 86: return R.style.Color_chest_86;
            case 87: return R.style.Color_chest_87;
            case 88: return R.style.Color_chest_88;
            case 89: return R.style.Color_chest_89;
            case 90: return R.style.Color_chest_90;
            case 91: return R.style.Color_chest_91;
            case 92: return R.style.Color_chest_92;
            case 93: return R.style.Color_chest_93;
            case 94: return R.style.Color_chest_94;
            case 95: return R.style.Color_chest_95;
            case 96: return R.style.Color_chest_96;
            case 97: return R.style.Color_chest_97;
            case 98: return R.style.Color_chest_98;
            case 99: return R.style.Color_chest_99;
            // 100 is the top of the numbered range; anything larger drops to default.
            case 100: return R.style.Color_chest_100;

            // Covers every intensity outside 0 to 100. For example, -1 or 250 both return
            // Color_chest_off without an error.
            default: return R.style.Color_chest_off;
        }
    }

}
