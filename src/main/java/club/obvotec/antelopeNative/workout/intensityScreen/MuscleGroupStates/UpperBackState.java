/*
 * Supplies one muscle group's look on the intensity screen: a button label and colour, and a style
 * resource chosen by intensity level. Both overrides read state inherited from
 * AbstractMuscleGroupState: setText uses the selected flag, the selectionButton view and the
 * intensity value, and getStyleID uses intensity alone. Neither method changes that state. They
 * depend on the caller having set intensity and selected before each call, so the label and style
 * match the current level.
 */
package club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates;

import android.content.res.Resources;

import club.obvotec.antelopeNative.R;
import club.obvotec.antelopeNative.workout.intensityScreen.AbstractMuscleGroupState;

public class UpperBackState extends AbstractMuscleGroupState {

    /**
     * Both arguments go straight to the superclass constructor, which is where the intensity read
     * later by setText and getStyleID is stored.
     */
    public UpperBackState(Resources resources, int intensity) {
        super(resources, intensity);
    }

    /**
     * The Resources object is passed in on each call rather than kept in a field, so the colours
     * and strings are looked up fresh each time.
     */
    @Override
    public void setText(Resources resources) {
        // The selected branch sets both colour and text, while the unselected branch sets only the
        // colour. An unselected button therefore keeps whatever label it last showed and is only
        // greyed.
        if(selected){
            selectionButton.setTextColor(resources.getColor(R.color.colorFontPrimary));
            // The label is three parts joined with no separators: the upperBack string, the
            // intensity as a decimal integer, and the percent_Sign string. With intensity 42 the
            // text is the upperBack string, then "42", then the percent-sign string. %d prints a
            // negative or above-100 intensity as is, with no clamping.
            selectionButton.setText(String.format("%s%d%s", resources.getString(R.string.upperBack), intensity,resources.getString(R.string.percent_Sign)));
        }else {
            // Only the inactive colour is applied here, and the label text is left unchanged.
            selectionButton.setTextColor(resources.getColor(R.color.colorInactiveButton));
        }
    }

    /**
     * Returns a style resource ID, not a colour, so the caller must apply it as a style. The value
     * is chosen only from intensity and does not depend on the selected flag.
     */
    @Override
    public int getStyleID() {
        // Each intensity from 0 to 100 inclusive has its own case, which returns the Color_neck_
        // style with the same number. For example, 0 returns Color_neck_0, 57 returns
        // Color_neck_57 and 100 returns Color_neck_100. Adding or removing levels means editing
        // both these cases and the style resources they name.
        switch (intensity) {
            // Each case returns directly, so no case can fall through into the next.
            case 0:
                return R.style.Color_neck_0;
            case 1:
                return R.style.Color_neck_1;
            case 2:
                return R.style.Color_neck_2;
            case 3:
                return R.style.Color_neck_3;
            case 4:
                return R.style.Color_neck_4;
            case 5:
                return R.style.Color_neck_5;
            case 6:
                return R.style.Color_neck_6;
            case 7:
                return R.style.Color_neck_7;
            case 8:
                return R.style.Color_neck_8;
            case 9:
                return R.style.Color_neck_9;
            case 10:
                return R.style.Color_neck_10;
            case 11:
                return R.style.Color_neck_11;
            case 12:
                return R.style.Color_neck_12;
            case 13:
                return R.style.Color_neck_13;
            case 14:
                return R.style.Color_neck_14;
            case 15:
                return R.style.Color_neck_15;
            case 16:
                return R.style.Color_neck_16;
            case 17:
                return R.style.Color_neck_17;
            case 18:
                return R.style.Color_neck_18;
            case 19:
                return R.style.Color_neck_19;
            case 20:
                return R.style.Color_neck_20;
            case 21:
                return R.style.Color_neck_21;
            case 22:
                return R.style.Color_neck_22;
            case 23:
                return R.style.Color_neck_23;
            case 24:
                return R.style.Color_neck_24;
            case 25:
                return R.style.Color_neck_25;
            case 26:
                return R.style.Color_neck_26;
            case 27:
                return R.style.Color_neck_27;
            case 28:
                return R.style.Color_neck_28;
            case 29:
                return R.style.Color_neck_29;
            case 30:
                return R.style.Color_neck_30;
            case 31:
                return R.style.Color_neck_31;
            case 32:
                return R.style.Color_neck_32;
            case 33:
                return R.style.Color_neck_33;
            case 34:
                return R.style.Color_neck_34;
            case 35:
                return R.style.Color_neck_35;
            case 36:
                return R.style.Color_neck_36;
            case 37:
                return R.style.Color_neck_37;
            case 38:
                return R.style.Color_neck_38;
            case 39:
                return R.style.Color_neck_39;
            case 40:
                return R.style.Color_neck_40;
            case 41:
                return R.style.Color_neck_41;
            case 42:
                return R.style.Color_neck_42;
            case 43:
                return R.style.Color_neck_43;
            case 44:
                return R.style.Color_neck_44;
            case 45:
                return R.style.Color_neck_45;
            case 46:
                return R.style.Color_neck_46;
            case 47:
                return R.style.Color_neck_47;
            case 48:
                return R.style.Color_neck_48;
            case 49:
                return R.style.Color_neck_49;
            case 50:
                return R.style.Color_neck_50;
            case 51:
                return R.style.Color_neck_51;
            case 52:
                return R.style.Color_neck_52;
            case 53:
                return R.style.Color_neck_53;
            case 54:
                return R.style.Color_neck_54;
            case 55:
                return R.style.Color_neck_55;
            case 56:
                return R.style.Color_neck_56;
            case 57:
                return R.style.Color_neck_57;
            case 58:
                return R.style.Color_neck_58;
            case 59:
                return R.style.Color_neck_59;
            case 60:
                return R.style.Color_neck_60;
            case 61:
                return R.style.Color_neck_61;
            case 62:
                return R.style.Color_neck_62;
            case 63:
                return R.style.Color_neck_63;
            case 64:
                return R.style.Color_neck_64;
            case 65:
                return R.style.Color_neck_65;
            case 66:
                return R.style.Color_neck_66;
            case 67:
                return R.style.Color_neck_67;
            case 68:
                return R.style.Color_neck_68;
            case 69:
                return R.style.Color_neck_69;
            case 70:
                return R.style.Color_neck_70;
            case 71:
                return R.style.Color_neck_71;
            case 72:
                return R.style.Color_neck_72;
            case 73:
                return R.style.Color_neck_73;
            case 74:
                return R.style.Color_neck_74;
            case 75:
                return R.style.Color_neck_75;
            case 76:
                return R.style.Color_neck_76;
            case 77:
                return R.style.Color_neck_77;
            case 78:
                return R.style.Color_neck_78;
            case 79:
                return R.style.Color_neck_79;
            case 80:
                return R.style.Color_neck_80;
            case 81:
                return R.style.Color_neck_81;
            case 82:
                return R.style.Color_neck_82;
            case 83:
                return R.style.Color_neck_83;
            case 84:
                return R.style.Color_neck_84;
            case 85:
                return R.style.Color_neck_85;
            case 86:
                return R.style.Color_neck_86;
            case 87:
                return R.style.Color_neck_87;
            case 88:
                return R.style.Color_neck_88;
            case 89:
                return R.style.Color_neck_89;
            case 90:
                return R.style.Color_neck_90;
            case 91:
                return R.style.Color_neck_91;
            case 92:
                return R.style.Color_neck_92;
            case 93:
                return R.style.Color_neck_93;
            case 94:
                return R.style.Color_neck_94;
            case 95:
                return R.style.Color_neck_95;
            case 96:
                return R.style.Color_neck_96;
            case 97:
                return R.style.Color_neck_97;
            case 98:
                return R.style.Color_neck_98;
            case 99:
                return R.style.Color_neck_99;
            case 100:
                return R.style.Color_neck_100;
            // Any intensity outside 0 to 100 reaches this branch, such as -1 or 101. It returns
            // Color_neck_off, so an out-of-range value still gets a valid style and no exception
            // is thrown.
            default:
                return R.style.Color_neck_off;
        }
    }
}
