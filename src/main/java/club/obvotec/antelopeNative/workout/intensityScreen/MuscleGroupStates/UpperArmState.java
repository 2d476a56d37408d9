/*
 * Keeps the upper-arm entry's button in step with its selection and intensity, and supplies its
 * colour style from the arm family. setText takes the inherited selected flag and intensity and
 * either writes a label of name, number and percent sign in the primary colour, or only greys the
 * text. getStyleID reads intensity alone and returns a dedicated style for each whole value 0 to
 * 100 and an off style otherwise. Neither method stores anything, so both must be called again
 * whenever the inherited fields change.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

/**
 * Mirrors the hamstrings and quads classes line for line, differing only in the R.string.upperArm
 * label and the Color_arm_ styles. All state lives in AbstractMuscleGroupState.
 */
public class UpperArmState extends AbstractMuscleGroupState{

    /**
     * Forwards both arguments unchanged to the superclass. This class keeps no copy of the
     * Resources or the intensity.
     */
    public UpperArmState(Resources resources, int intensity) {
        super(resources, intensity);
    }

    /**
     * Reads selected and intensity at call time and updates the button through the Resources given
     * here. The label text changes only when selected is true.
     */
    @Override
    public void setText(Resources resources ) {
        // While selected, the button gets the primary font colour, then a label built from the
        // current intensity.
        if (selected) {
            selectionButton.setTextColor(resources.getColor(R.color.colorFontPrimary));
            // No separators are added: intensity 7 gives the upper-arm string, then 7, then the
            // percent-sign string. An intensity outside 0 to 100 is still printed as is, while its
            // style falls back to off. Digits follow the default locale.
            selectionButton.setText(String.format("%s%d%s",
                    resources.getString(R.string.upperArm),
                    intensity,
                    resources.getString(R.string.percent_Sign)));
        } else {
            // Only the colour changes, to the inactive one. Text from the last selected call
            // remains on the button.
            selectionButton.setTextColor(resources.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Looks up an arm style by intensity, for example 12 gives Color_arm_12 and 99 gives
     * Color_arm_99. Values such as -10 or 250 get Color_arm_off. Selection state is ignored.
     */
    @Override
    public int getStyleID() {
        // Every branch below assigns this before break, and a default exists, so Java's
        // definite-assignment rule is met without an initial value.
        int returnVal;
        switch (intensity) {
            // Chosen only when no case label equals the intensity, regardless of where it sits.
            // That covers all negatives and all values over 100.
            default:
                returnVal = R.style.Color_arm_off;
                break;
            // Intensity 0 maps to its own style, kept apart from the off style used for
            // out-of-range values.
            case 0:
                returnVal = R.style.Color_arm_0;
                break;
            case 1:
                returnVal = R.style.Color_arm_1;
                break;
            case 2:
                returnVal = R.style.Color_arm_2;
                break;
            case 3:
                returnVal = R.style.Color_arm_3;
                break;
            case 4:
                returnVal = R.style.Color_arm_4;
                break;
            case 5:
                returnVal = R.style.Color_arm_5;
                break;
            case 6:
                returnVal = R.style.Color_arm_6;
                break;
            case 7:
                returnVal = R.style.Color_arm_7;
                break;
            case 8:
                returnVal = R.style.Color_arm_8;
                break;
            case 9:
                returnVal = R.style.Color_arm_9;
                break;
            case 10:
                returnVal = R.style.Color_arm_10;
                break;
            case 11:
                returnVal = R.style.Color_arm_11;
                break;
            case 12:
                returnVal = R.style.Color_arm_12;
                break;
            case 13:
                returnVal = R.style.Color_arm_13;
                break;
            case 14:
                returnVal = R.style.Color_arm_14;
                break;
            case 15:
                returnVal = R.style.Color_arm_15;
                break;
            case 16:
                returnVal = R.style.Color_arm_16;
                break;
            case 17:
                returnVal = R.style.Color_arm_17;
                break;
            case 18:
                returnVal = R.style.Color_arm_18;
                break;
            case 19:
                returnVal = R.style.Color_arm_19;
                break;
            case 20:
                returnVal = R.style.Color_arm_20;
                break;
            case 21:
                returnVal = R.style.Color_arm_21;
                break;
            case 22:
                returnVal = R.style.Color_arm_22;
                break;
            case 23:
                returnVal = R.style.Color_arm_23;
                break;
            case 24:
                returnVal = R.style.Color_arm_24;
                break;
            case 25:
                returnVal = R.style.Color_arm_25;
                break;
            case 26:
                returnVal = R.style.Color_arm_26;
                break;
            case 27:
                returnVal = R.style.Color_arm_27;
                break;
            case 28:
                returnVal = R.style.Color_arm_28;
                break;
            case 29:
                returnVal = R.style.Color_arm_29;
                break;
            case 30:
                returnVal = R.style.Color_arm_30;
                break;
            case 31:
                returnVal = R.style.Color_arm_31;
                break;
            case 32:
                returnVal = R.style.Color_arm_32;
                break;
            case 33:
                returnVal = R.style.Color_arm_33;
                break;
            case 34:
                returnVal = R.style.Color_arm_34;
                break;
            case 35:
                returnVal = R.style.Color_arm_35;
                break;
            case 36:
                returnVal = R.style.Color_arm_36;
                break;
            case 37:
                returnVal = R.style.Color_arm_37;
                break;
            case 38:
                returnVal = R.style.Color_arm_38;
                break;
            case 39:
                returnVal = R.style.Color_arm_39;
                break;
            case 40:
                returnVal = R.style.Color_arm_40;
                break;
            case 41:
                returnVal = R.style.Color_arm_41;
                break;
            case 42:
                returnVal = R.style.Color_arm_42;
                break;
            case 43:
                returnVal = R.style.Color_arm_43;
                break;
            case 44:
                returnVal = R.style.Color_arm_44;
                break;
            case 45:
                returnVal = R.style.Color_arm_45;
                break;
            case 46:
                returnVal = R.style.Color_arm_46;
                break;
            case 47:
                returnVal = R.style.Color_arm_47;
                break;
            case 48:
                returnVal = R.style.Color_arm_48;
                break;
            case 49:
                returnVal = R.style.Color_arm_49;
                break;
            case 50:
                returnVal = R.style.Color_arm_50;
                break;
            case 51:
                returnVal = R.style.Color_arm_51;
                break;
            case 52:
                returnVal = R.style.Color_arm_52;
                break;
            case 53:
                returnVal = R.style.Color_arm_53;
                break;
            case 54:
                returnVal = R.style.Color_arm_54;
                break;
            case 55:
                returnVal = R.style.Color_arm_55;
                break;
            case 56:
                returnVal = R.style.Color_arm_56;
                break;
            case 57:
                returnVal = R.style.Color_arm_57;
                break;
            case 58:
                returnVal = R.style.Color_arm_58;
                break;
            case 59:
                returnVal = R.style.Color_arm_59;
                break;
            case 60:
                returnVal = R.style.Color_arm_60;
                break;
            case 61:
                returnVal = R.style.Color_arm_61;
                break;
            case 62:
                returnVal = R.style.Color_arm_62;
                break;
            case 63:
                returnVal = R.style.Color_arm_63;
                break;
            case 64:
                returnVal = R.style.Color_arm_64;
                break;
            case 65:
                returnVal = R.style.Color_arm_65;
                break;
            case 66:
                returnVal = R.style.Color_arm_66;
                break;
            case 67:
                returnVal = R.style.Color_arm_67;
                break;
            case 68:
                returnVal = R.style.Color_arm_68;
                break;
            case 69:
                returnVal = R.style.Color_arm_69;
                break;
            case 70:
                returnVal = R.style.Color_arm_70;
                break;
            case 71:
                returnVal = R.style.Color_arm_71;
                break;
            case 72:
                returnVal = R.style.Color_arm_72;
                break;
            case 73:
                returnVal = R.style.Color_arm_73;
                break;
            case 74:
                returnVal = R.style.Color_arm_74;
                break;
            case 75:
                returnVal = R.style.Color_arm_75;
                break;
            case 76:
                returnVal = R.style.Color_arm_76;
                break;
            case 77:
                returnVal = R.style.Color_arm_77;
                break;
            case 78:
                returnVal = R.style.Color_arm_78;
                break;
            case 79:
                returnVal = R.style.Color_arm_79;
                break;
            case 80:
                returnVal = R.style.Color_arm_80;
                break;
            case 81:
                returnVal = R.style.Color_arm_81;
                break;
            case 82:
                returnVal = R.style.Color_arm_82;
                break;
            case 83:
                returnVal = R.style.Color_arm_83;
                break;
            case 84:
                returnVal = R.style.Color_arm_84;
                break;
            case 85:
                returnVal = R.style.Color_arm_85;
                break;
            case 86:
                returnVal = R.style.Color_arm_86;
                break;
            case 87:
                returnVal = R.style.Color_arm_87;
                break;
            case 88:
                returnVal = R.style.Color_arm_88;
                break;
            case 89:
                returnVal = R.style.Color_arm_89;
                break;
            case 90:
                returnVal = R.style.Color_arm_90;
                break;
            case 91:
                returnVal = R.style.Color_arm_91;
                break;
            case 92:
                returnVal = R.style.Color_arm_92;
                break;
            case 93:
                returnVal = R.style.Color_arm_93;
                break;
            case 94:
                returnVal = R.style.Color_arm_94;
                break;
            case 95:
                returnVal = R.style.Color_arm_95;
                break;
            case 96:
                returnVal = R.style.Color_arm_96;
                break;
            case 97:
                returnVal = R.style.Color_arm_97;
                break;
            case 98:
                returnVal = R.style.Color_arm_98;
                break;
            case 99:
                returnVal = R.style.Color_arm_99;
                break;
            // The last dedicated style. Intensities above 100 need new cases to avoid the off
            // fallback.
            case 100:
                returnVal = R.style.Color_arm_100;
                break;
        }
        // Always one of the 102 arm style ids above, since every int hits a case or the default.
        return returnVal;
    }
}
