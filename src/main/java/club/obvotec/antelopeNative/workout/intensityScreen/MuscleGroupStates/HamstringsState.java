/*
 * Labels and colours one selectable muscle-group entry, using the hamstrings string and the
 * backleg style family. setText turns the inherited selected flag and intensity into the button's
 * text colour and, when selected, a label made of name, number and percent sign run together.
 * getStyleID turns the same intensity into a style resource id: one per whole value from 0 to 100,
 * and an off style for anything else. Both methods read the inherited fields on every call and
 * keep no state of their own, so after selected or intensity changes they must be called again for
 * the display to follow.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

/**
 * Adds no fields of its own. selected, intensity and selectionButton all come from
 * AbstractMuscleGroupState, and only the label string and the style family differ from the quads
 * and upper-arm classes in this package.
 */
public class HamstringsState extends AbstractMuscleGroupState {

    /**
     * Passes both arguments straight to the superclass constructor. Whatever setup of selected,
     * intensity and selectionButton happens there is what setText and getStyleID later read.
     */
    public HamstringsState(Resources resources, int intensity) {
        super(resources, intensity);
    }

    /**
     * Refreshes the button from the current selected and intensity values. Colours and strings are
     * looked up through the Resources passed to this call, not the one given to the constructor,
     * and the text is written only in the selected branch.
     */
    @Override
    public void setText(Resources resources ) {
        // Selected entries get the primary font colour and a label rebuilt from the current
        // intensity. The shown percentage is therefore only as fresh as the last setText call made
        // while selected.
        if (selected) {
            selectionButton.setTextColor(resources.getColor(R.color.colorFontPrimary));
            // The pattern puts no space between the parts: with intensity 42 the label is the
            // hamstrings string, then 42, then the percent-sign string, exactly as those resources
            // spell them. String.format without an explicit locale uses the default locale, which
            // decides how the digits of %d are written.
            selectionButton.setText(String.format("%s%d%s",
                    resources.getString(R.string.hamstrings),
                    intensity,
                    resources.getString(R.string.percent_Sign)));
        } else {
            // Unselected entries only switch to the inactive colour. The label is not cleared, so
            // it keeps whatever percentage was last written while selected, or whatever text the
            // button had before any selected call.
            selectionButton.setTextColor(resources.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Maps intensity to a style resource id in the backleg family. Values 0 through 100 each have
     * their own style, for example 37 gives Color_backleg_37. Negative values and anything above
     * 100, such as -1 or 101, give Color_backleg_off. The selected flag plays no part here.
     */
    @Override
    public int getStyleID() {
        // Needs no initial value because every branch below, including default, assigns it before
        // break, which satisfies Java's definite-assignment rule for the return. A new case that
        // skipped the assignment would stop the class compiling.
        int returnVal;
        switch (intensity) {
            // Although listed first, this branch is only taken when no case label matches, since
            // Java picks a switch branch by label, not by position. Moving it would not change any
            // result.
            default:
                returnVal = R.style.Color_backleg_off;
                break;
            // Zero is a real intensity with its own style, distinct from the off style, which only
            // out-of-range values reach.
            case 0:
                returnVal = R.style.Color_backleg_0;
                break;
            case 1:
                returnVal = R.style.Color_backleg_1;
                break;
            case 2:
                returnVal = R.style.Color_backleg_2;
                break;
            case 3:
                returnVal = R.style.Color_backleg_3;
                break;
            case 4:
                returnVal = R.style.Color_backleg_4;
                break;
            case 5:
                returnVal = R.style.Color_backleg_5;
                break;
            case 6:
                returnVal = R.style.Color_backleg_6;
                break;
            case 7:
                returnVal = R.style.Color_backleg_7;
                break;
            case 8:
                returnVal = R.style.Color_backleg_8;
                break;
            case 9:
                returnVal = R.style.Color_backleg_9;
                break;
            case 10:
                returnVal = R.style.Color_backleg_10;
                break;
            case 11:
                returnVal = R.style.Color_backleg_11;
                break;
            case 12:
                returnVal = R.style.Color_backleg_12;
                break;
            case 13:
                returnVal = R.style.Color_backleg_13;
                break;
            case 14:
                returnVal = R.style.Color_backleg_14;
                break;
            case 15:
                returnVal = R.style.Color_backleg_15;
                break;
            case 16:
                returnVal = R.style.Color_backleg_16;
                break;
            case 17:
                returnVal = R.style.Color_backleg_17;
                break;
            case 18:
                returnVal = R.style.Color_backleg_18;
                break;
            case 19:
                returnVal = R.style.Color_backleg_19;
                break;
            case 20:
                returnVal = R.style.Color_backleg_20;
                break;
            case 21:
                returnVal = R.style.Color_backleg_21;
                break;
            case 22:
                returnVal = R.style.Color_backleg_22;
                break;
            case 23:
                returnVal = R.style.Color_backleg_23;
                break;
            case 24:
                returnVal = R.style.Color_backleg_24;
                break;
            case 25:
                returnVal = R.style.Color_backleg_25;
                break;
            case 26:
                returnVal = R.style.Color_backleg_26;
                break;
            case 27:
                returnVal = R.style.Color_backleg_27;
                break;
            case 28:
                returnVal = R.style.Color_backleg_28;
                break;
            case 29:
                returnVal = R.style.Color_backleg_29;
                break;
            case 30:
                returnVal = R.style.Color_backleg_30;
                break;
            case 31:
                returnVal = R.style.Color_backleg_31;
                break;
            case 32:
                returnVal = R.style.Color_backleg_32;
                break;
            case 33:
                returnVal = R.style.Color_backleg_33;
                break;
            case 34:
                returnVal = R.style.Color_backleg_34;
                break;
            case 35:
                returnVal = R.style.Color_backleg_35;
                break;
            case 36:
                returnVal = R.style.Color_backleg_36;
                break;
            case 37:
                returnVal = R.style.Color_backleg_37;
                break;
            case 38:
                returnVal = R.style.Color_backleg_38;
                break;
            case 39:
                returnVal = R.style.Color_backleg_39;
                break;
            case 40:
                returnVal = R.style.Color_backleg_40;
                break;
            case 41:
                returnVal = R.style.Color_backleg_41;
                break;
            case 42:
                returnVal = R.style.Color_backleg_42;
                break;
            case 43:
                returnVal = R.style.Color_backleg_43;
                break;
            case 44:
                returnVal = R.style.Color_backleg_44;
                break;
            case 45:
                returnVal = R.style.Color_backleg_45;
                break;
            case 46:
                returnVal = R.style.Color_backleg_46;
                break;
            case 47:
                returnVal = R.style.Color_backleg_47;
                break;
            case 48:
                returnVal = R.style.Color_backleg_48;
                break;
            case 49:
                returnVal = R.style.Color_backleg_49;
                break;
            case 50:
                returnVal = R.style.Color_backleg_50;
                break;
            case 51:
                returnVal = R.style.Color_backleg_51;
                break;
            case 52:
                returnVal = R.style.Color_backleg_52;
                break;
            case 53:
                returnVal = R.style.Color_backleg_53;
                break;
            case 54:
                returnVal = R.style.Color_backleg_54;
                break;
            case 55:
                returnVal = R.style.Color_backleg_55;
                break;
            case 56:
                returnVal = R.style.Color_backleg_56;
                break;
            case 57:
                returnVal = R.style.Color_backleg_57;
                break;
            case 58:
                returnVal = R.style.Color_backleg_58;
                break;
            case 59:
                returnVal = R.style.Color_backleg_59;
                break;
            case 60:
                returnVal = R.style.Color_backleg_60;
                break;
            case 61:
                returnVal = R.style.Color_backleg_61;
                break;
            case 62:
                returnVal = R.style.Color_backleg_62;
                break;
            case 63:
                returnVal = R.style.Color_backleg_63;
                break;
            case 64:
                returnVal = R.style.Color_backleg_64;
                break;
            case 65:
                returnVal = R.style.Color_backleg_65;
                break;
            case 66:
                returnVal = R.style.Color_backleg_66;
                break;
            case 67:
                returnVal = R.style.Color_backleg_67;
                break;
            case 68:
                returnVal = R.style.Color_backleg_68;
                break;
            case 69:
                returnVal = R.style.Color_backleg_69;
                break;
            case 70:
                returnVal = R.style.Color_backleg_70;
                break;
            case 71:
                returnVal = R.style.Color_backleg_71;
                break;
            case 72:
                returnVal = R.style.Color_backleg_72;
                break;
            case 73:
                returnVal = R.style.Color_backleg_73;
                break;
            case 74:
                returnVal = R.style.Color_backleg_74;
                break;
            case 75:
                returnVal = R.style.Color_backleg_75;
                break;
            case 76:
                returnVal = R.style.Color_backleg_76;
                break;
            case 77:
                returnVal = R.style.Color_backleg_77;
                break;
            case 78:
                returnVal = R.style.Color_backleg_78;
                break;
            case 79:
                returnVal = R.style.Color_backleg_79;
                break;
            case 80:
                returnVal = R.style.Color_backleg_80;
                break;
            case 81:
                returnVal = R.style.Color_backleg_81;
                break;
            case 82:
                returnVal = R.style.Color_backleg_82;
                break;
            case 83:
                returnVal = R.style.Color_backleg_83;
                break;
            case 84:
                returnVal = R.style.Color_backleg_84;
                break;
            case 85:
                returnVal = R.style.Color_backleg_85;
                break;
            case 86:
                returnVal = R.style.Color_backleg_86;
                break;
            case 87:
                returnVal = R.style.Color_backleg_87;
                break;
            case 88:
                returnVal = R.style.Color_backleg_88;
                break;
            case 89:
                returnVal = R.style.Color_backleg_89;
                break;
            case 90:
                returnVal = R.style.Color_backleg_90;
                break;
            case 91:
                returnVal = R.style.Color_backleg_91;
                break;
            case 92:
                returnVal = R.style.Color_backleg_92;
                break;
            case 93:
                returnVal = R.style.Color_backleg_93;
                break;
            case 94:
                returnVal = R.style.Color_backleg_94;
                break;
            case 95:
                returnVal = R.style.Color_backleg_95;
                break;
            case 96:
                returnVal = R.style.Color_backleg_96;
                break;
            case 97:
                returnVal = R.style.Color_backleg_97;
                break;
            case 98:
                returnVal = R.style.Color_backleg_98;
                break;
            case 99:
                returnVal = R.style.Color_backleg_99;
                break;
            // 100 is the highest value with a dedicated style. Widening the intensity range means
            // adding cases here; otherwise values past 100 fall to the off style.
            case 100:
                returnVal = R.style.Color_backleg_100;
                break;
        }
        // The result is always one of the 102 backleg style ids above, since every int lands on a
        // case or on the default.
        return returnVal;
    }
}
