/*
 * Drives the display of one muscle-group entry, here with the quads string and the frontleg style
 * family. setText reads the inherited selected flag and intensity and writes the selection
 * button's text colour, plus a percentage label while selected. getStyleID independently picks a
 * style id from the intensity alone, with a separate style for each whole number 0 to 100 and an
 * off style for the rest. Nothing is cached between calls, so callers refresh the entry by calling
 * these methods again after changing selected or intensity.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

/**
 * Shares its whole structure with the hamstrings and upper-arm classes in this package. Only the
 * R.string.quads label and the Color_frontleg_ styles set it apart, so a change to the shared
 * behaviour has to be made in all three.
 */
public class QuadsState extends AbstractMuscleGroupState {

    /**
     * Resources and intensity are handed to the superclass unchanged. The inherited fields
     * selected, intensity and selectionButton carry all state.
     */
    public QuadsState(Resources resources, int intensity) {
        super(resources, intensity);
    }

    /**
     * Takes Resources on each call rather than using the constructor's argument, so every colour
     * and string comes from the object the caller passes now. The branch on selected decides
     * whether the label text is touched at all.
     */
    @Override
    public void setText(Resources resources ) {
        // While selected, the button gets the primary font colour first and then its label. Both
        // use the intensity as it stands at this call.
        if (selected) {
            selectionButton.setTextColor(resources.getColor(R.color.colorFontPrimary));
            // Joins three parts with no separator, e.g. intensity 5 yields the quads string, then
            // 5, then the percent-sign string. Intensity is printed as given: 150 or -3 appear in
            // the label even though getStyleID maps them to the off style. The default locale
            // governs the digits.
            selectionButton.setText(String.format("%s%d%s",
                    resources.getString(R.string.quads),
                    intensity,
                    resources.getString(R.string.percent_Sign)));
        } else {
            // Only the colour changes to the inactive one. The last label written while selected
            // stays on the button, so an unselected entry can still show an older percentage.
            selectionButton.setTextColor(resources.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Converts intensity into a frontleg style resource id. For instance 0 gives Color_frontleg_0,
     * 64 gives Color_frontleg_64 and 100 gives Color_frontleg_100. Any value outside 0 to 100,
     * such as 101 or -1, gives Color_frontleg_off. The selected flag does not affect the choice.
     */
    @Override
    public int getStyleID() {
        // Left without a starting value: each branch, the default included, sets it before break,
        // so Java's definite-assignment check accepts the return below.
        int returnVal;
        // Dispatches on the raw intensity with no clamping or rounding. Only exact whole values 0
        // to 100 reach a numbered style.
        switch (intensity) {
            // Matched only when no case label fits, whatever its position in the switch. It
            // catches every negative value and every value above 100.
            default:
                returnVal = R.style.Color_frontleg_off;
                break;
            // Zero has its own style and does not share the off style; off is reserved for values
            // outside the numbered range.
            case 0:
                returnVal = R.style.Color_frontleg_0;
                break;
            case 1:
                returnVal = R.style.Color_frontleg_1;
                break;
            case 2:
                returnVal = R.style.Color_frontleg_2;
                break;
            case 3:
                returnVal = R.style.Color_frontleg_3;
                break;
            case 4:
                returnVal = R.style.Color_frontleg_4;
                break;
            case 5:
                returnVal = R.style.Color_frontleg_5;
                break;
            case 6:
                returnVal = R.style.Color_frontleg_6;
                break;
            case 7:
                returnVal = R.style.Color_frontleg_7;
                break;
            case 8:
                returnVal = R.style.Color_frontleg_8;
                break;
            case 9:
                returnVal = R.style.Color_frontleg_9;
                break;
            case 10:
                returnVal = R.style.Color_frontleg_10;
                break;
            case 11:
                returnVal = R.style.Color_frontleg_11;
                break;
            case 12:
                returnVal = R.style.Color_frontleg_12;
                break;
            case 13:
                returnVal = R.style.Color_frontleg_13;
                break;
            case 14:
                returnVal = R.style.Color_frontleg_14;
                break;
            case 15:
                returnVal = R.style.Color_frontleg_15;
                break;
            case 16:
                returnVal = R.style.Color_frontleg_16;
                break;
            case 17:
                returnVal = R.style.Color_frontleg_17;
                break;
            case 18:
                returnVal = R.style.Color_frontleg_18;
                break;
            case 19:
                returnVal = R.style.Color_frontleg_19;
                break;
            case 20:
                returnVal = R.style.Color_frontleg_20;
                break;
            case 21:
                returnVal = R.style.Color_frontleg_21;
                break;
            case 22:
                returnVal = R.style.Color_frontleg_22;
                break;
            case 23:
                returnVal = R.style.Color_frontleg_23;
                break;
            case 24:
                returnVal = R.style.Color_frontleg_24;
                break;
            case 25:
                returnVal = R.style.Color_frontleg_25;
                break;
            case 26:
                returnVal = R.style.Color_frontleg_26;
                break;
            case 27:
                returnVal = R.style.Color_frontleg_27;
                break;
            case 28:
                returnVal = R.style.Color_frontleg_28;
                break;
            case 29:
                returnVal = R.style.Color_frontleg_29;
                break;
            case 30:
                returnVal = R.style.Color_frontleg_30;
                break;
            case 31:
                returnVal = R.style.Color_frontleg_31;
                break;
            case 32:
                returnVal = R.style.Color_frontleg_32;
                break;
            case 33:
                returnVal = R.style.Color_frontleg_33;
                break;
            case 34:
                returnVal = R.style.Color_frontleg_34;
                break;
            case 35:
                returnVal = R.style.Color_frontleg_35;
                break;
            case 36:
                returnVal = R.style.Color_frontleg_36;
                break;
            case 37:
                returnVal = R.style.Color_frontleg_37;
                break;
            case 38:
                returnVal = R.style.Color_frontleg_38;
                break;
            case 39:
                returnVal = R.style.Color_frontleg_39;
                break;
            case 40:
                returnVal = R.style.Color_frontleg_40;
                break;
            case 41:
                returnVal = R.style.Color_frontleg_41;
                break;
            case 42:
                returnVal = R.style.Color_frontleg_42;
                break;
            case 43:
                returnVal = R.style.Color_frontleg_43;
                break;
            case 44:
                returnVal = R.style.Color_frontleg_44;
                break;
            case 45:
                returnVal = R.style.Color_frontleg_45;
                break;
            case 46:
                returnVal = R.style.Color_frontleg_46;
                break;
            case 47:
                returnVal = R.style.Color_frontleg_47;
                break;
            case 48:
                returnVal = R.style.Color_frontleg_48;
                break;
            case 49:
                returnVal = R.style.Color_frontleg_49;
                break;
            case 50:
                returnVal = R.style.Color_frontleg_50;
                break;
            case 51:
                returnVal = R.style.Color_frontleg_51;
                break;
            case 52:
                returnVal = R.style.Color_frontleg_52;
                break;
            case 53:
                returnVal = R.style.Color_frontleg_53;
                break;
            case 54:
                returnVal = R.style.Color_frontleg_54;
                break;
            case 55:
                returnVal = R.style.Color_frontleg_55;
                break;
            case 56:
                returnVal = R.style.Color_frontleg_56;
                break;
            case 57:
                returnVal = R.style.Color_frontleg_57;
                break;
            case 58:
                returnVal = R.style.Color_frontleg_58;
                break;
            case 59:
                returnVal = R.style.Color_frontleg_59;
                break;
            case 60:
                returnVal = R.style.Color_frontleg_60;
                break;
            case 61:
                returnVal = R.style.Color_frontleg_61;
                break;
            case 62:
                returnVal = R.style.Color_frontleg_62;
                break;
            case 63:
                returnVal = R.style.Color_frontleg_63;
                break;
            case 64:
                returnVal = R.style.Color_frontleg_64;
                break;
            case 65:
                returnVal = R.style.Color_frontleg_65;
                break;
            case 66:
                returnVal = R.style.Color_frontleg_66;
                break;
            case 67:
                returnVal = R.style.Color_frontleg_67;
                break;
            case 68:
                returnVal = R.style.Color_frontleg_68;
                break;
            case 69:
                returnVal = R.style.Color_frontleg_69;
                break;
            case 70:
                returnVal = R.style.Color_frontleg_70;
                break;
            case 71:
                returnVal = R.style.Color_frontleg_71;
                break;
            case 72:
                returnVal = R.style.Color_frontleg_72;
                break;
            case 73:
                returnVal = R.style.Color_frontleg_73;
                break;
            case 74:
                returnVal = R.style.Color_frontleg_74;
                break;
            case 75:
                returnVal = R.style.Color_frontleg_75;
                break;
            case 76:
                returnVal = R.style.Color_frontleg_76;
                break;
            case 77:
                returnVal = R.style.Color_frontleg_77;
                break;
            case 78:
                returnVal = R.style.Color_frontleg_78;
                break;
            case 79:
                returnVal = R.style.Color_frontleg_79;
                break;
            case 80:
                returnVal = R.style.Color_frontleg_80;
                break;
            case 81:
                returnVal = R.style.Color_frontleg_81;
                break;
            case 82:
                returnVal = R.style.Color_frontleg_82;
                break;
            case 83:
                returnVal = R.style.Color_frontleg_83;
                break;
            case 84:
                returnVal = R.style.Color_frontleg_84;
                break;
            case 85:
                returnVal = R.style.Color_frontleg_85;
                break;
            case 86:
                returnVal = R.style.Color_frontleg_86;
                break;
            case 87:
                returnVal = R.style.Color_frontleg_87;
                break;
            case 88:
                returnVal = R.style.Color_frontleg_88;
                break;
            case 89:
                returnVal = R.style.Color_frontleg_89;
                break;
            case 90:
                returnVal = R.style.Color_frontleg_90;
                break;
            case 91:
                returnVal = R.style.Color_frontleg_91;
                break;
            case 92:
                returnVal = R.style.Color_frontleg_92;
                break;
            case 93:
                returnVal = R.style.Color_frontleg_93;
                break;
            case 94:
                returnVal = R.style.Color_frontleg_94;
                break;
            case 95:
                returnVal = R.style.Color_frontleg_95;
                break;
            case 96:
                returnVal = R.style.Color_frontleg_96;
                break;
            case 97:
                returnVal = R.style.Color_frontleg_97;
                break;
            case 98:
                returnVal = R.style.Color_frontleg_98;
                break;
            case 99:
                returnVal = R.style.Color_frontleg_99;
                break;
            // Upper end of the dedicated styles. Supporting higher intensities needs further cases
            // here, or those values keep falling to Color_frontleg_off.
            case 100:
                returnVal = R.style.Color_frontleg_100;
                break;
        }
        // Always one of the 102 frontleg style ids listed above, since the default covers every
        // int the cases miss.
        return returnVal;
    }
}
