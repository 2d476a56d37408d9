/*
 * Colors a body-diagram drawable by layering Android theme styles onto one shared Resources.Theme
 * and then inflating the drawable XML against that theme. paintLastWorkoutIndicators builds a
 * fresh theme from IntensityImageColors. For each active muscle group it then applies an outline
 * style and a stored indicator style. changeMuscleGroupColor and paintNewIntensities apply further
 * styles on top of that same theme without resetting it, so paintLastWorkoutIndicators must run
 * before either of them. Style lookup is split in two: getStyleID hands group numbers 1 to 9 to
 * per-group state classes, and getIndicatorStyleID picks a per-group indicator style for
 * intensities 0 to 100.
 */
package club.obvotec.antelopeNative.workout

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper
import android.graphics.drawable.Drawable
import android.widget.ImageView

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.getIntensityIndicatorValue
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.AbsState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.BackState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.BottomState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.CalvesState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.ChestState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.HamstringsState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.QuadsState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.UpperArmState
import club.obvotec.antelopeNative.workout.intensityScreen.MuscleGroupStates.UpperBackState

/**
 * Because this is a Kotlin object, there is one instance and one theme for the whole process.
 * Styles applied by any caller stay in the theme and show up in the next drawing from any other
 * caller. Only the next paintLastWorkoutIndicators call replaces the theme and discards them.
 */
object IntensityImagePainter {

    /**
     * This field is null until paintLastWorkoutIndicators assigns it. changeMuscleGroupColor and
     * paintNewIntensities dereference it with !!, so calling either of them first throws a
     * NullPointerException. Applied styles are never removed one by one; they pile up until the
     * whole theme object is swapped for a new one.
     */
    private var theme: Resources.Theme? = null


    /**
     *
     * This method modifies the given muscleGroup to be displayed in a color corresponding
     * to the given intensity level.
     *
     */

    fun changeMuscleGroupColor(image: ImageView, context: Context, muscleGroup: Int, intensity: Int) {

        // setup
        val styleToBeApplied = getStyleID(muscleGroup, intensity, context)
        // applyStyle with force set to true lets this style's values overwrite attributes already
        // in the theme, so the most recent call for a group decides its color. For example,
        // changeMuscleGroupColor(image, context, 4, 30) applies AbsState(resources,
        // 30).getStyleID() on top of whatever earlier calls left. A group number outside 1 to 9
        // makes getStyleID return -1, and that value reaches this call unchanged.
        theme!!.applyStyle(styleToBeApplied, true)
        image.apply {
            // A new drawable is parsed from the XML resource and inflated with the current theme
            // on every call, so the style just applied is resolved into it. The drawable the view
            // showed before is replaced, not updated in place.
            setImageDrawable(
                Drawable.createFromXml(context.resources,
                    context.resources.getXml(R.drawable.intensity_frontbody_with_placeholder_overlay),
                    theme))
        }
    }


    /**
     *
     * This method resets the theme and sets the outlines and the
     * indicators of all active muscle groups in one call.
     *
     */

    fun paintLastWorkoutIndicators(intensityImage: ImageView, context: Context, activeMuscleGroups: List<Int>) {

        // setup
        theme = ContextThemeWrapper(context, R.style.IntensityImageColors).theme

        // coloring process
        for (i in activeMuscleGroups.indices) {

            // draw the outlines
            theme!!.applyStyle(getStyleID(activeMuscleGroups[i], 0, context), true)

            // get the stored indicator values and paint them
            val intensity = getIntensityIndicatorValue(context, activeMuscleGroups[i])
            // The value read for the group is turned into a style by getIndicatorStyleID. Values 0
            // to 100 pick the matching numbered style, and any other value falls back to that
            // group's _0 style. For example, group 9 with a stored 42 gives
            // R.style.indicator_calfs_42, while a stored 130 gives R.style.indicator_calfs_0.
            val indicatorStyle = getIndicatorStyleID(activeMuscleGroups[i], intensity)

            // The indicator style is applied after the outline style from getStyleID(group, 0,
            // context), and both use force. Where the two styles set the same attribute, the
            // indicator value therefore wins. Swapping the two applyStyle calls would let the
            // outline overwrite it. A group listed twice simply repeats both steps with the same
            // arguments.
            theme!!.applyStyle(indicatorStyle, true)
        }


        // draw the image with the theme
        intensityImage.apply {
            // The drawable is inflated once, after every group has been styled, so a long list
            // still costs a single XML parse. With an empty list, the loop does nothing and the
            // image is drawn with only the IntensityImageColors base style.
            setImageDrawable(
                Drawable.createFromXml(context.resources,
                    context.resources.getXml(R.drawable.intensity_frontbody_with_placeholder_overlay),
                    theme))
        }
    }


    /**
     * Each inner IntArray holds the muscle group at index 0 and the intensity at index 1. An inner
     * array shorter than two elements throws ArrayIndexOutOfBoundsException, and extra elements
     * are ignored. This method does not reset the theme; it layers on top of the current one. An
     * empty outer array therefore just redraws the image with whatever the theme already holds.
     */
    fun paintNewIntensities(intensityImage: ImageView, context: Context, musclesAndIntensities: Array<IntArray>) {

        // loop through all the muscles
        // muscleAndIntensity: 0 = muscleGroup, 1 = intensity
        for (muscleAndIntensity in musclesAndIntensities) {
            // With arrayOf(intArrayOf(2, 40), intArrayOf(7, 10)), the first pass resolves
            // ChestState(resources, 40) and the second resolves QuadsState(resources, 10). If the
            // same group appears twice, the later pair is applied last and wins wherever the two
            // styles set the same attributes.
            val themeStyle = getStyleID(muscleAndIntensity[0], muscleAndIntensity[1], context)
            // All styles are applied first and the drawable is inflated only after the loop.
            // Partially styled images are therefore never shown, and a long array still costs only
            // one inflation.
            theme!!.applyStyle(themeStyle, true)
        }

        intensityImage.apply {
            // Inflating against the shared theme means this image also carries every style left by
            // earlier calls since the last paintLastWorkoutIndicators. That includes styles for
            // groups not listed in musclesAndIntensities.
            setImageDrawable(
                Drawable.createFromXml(context.resources,
                    context.resources.getXml(R.drawable.intensity_frontbody_with_placeholder_overlay),
                    theme))
        }
    }

    /**
     * Maps a group number to one of the MuscleGroupStates classes and returns the style id that
     * class reports. The intensity is passed through unchanged, so any range handling for it
     * happens inside those classes, not here. A new state object is built on every call and none
     * is cached. Any number outside 1 to 9, including 0 and negatives, returns -1.
     */
    private fun getStyleID(muscleGroup: Int, intensity: Int, context: Context): Int {
        return when (muscleGroup) {
            1 -> {
                // paintLastWorkoutIndicators passes the same group number both here and to
                // getIndicatorStyleID. Group 1 here is UpperBackState, while group 1 there uses
                // the indicator_neck styles. Renumbering one of the two tables without the other
                // would pair an outline with a different group's indicator.
                UpperBackState(context.resources, intensity).getStyleID()
            }
            2 -> {
                // Group 2 pairs ChestState here with the indicator_chest styles in
                // getIndicatorStyleID.
                ChestState(context.resources, intensity).getStyleID()
            }
            3 -> {
                // Group 3 pairs UpperArmState here with the indicator_arm styles in
                // getIndicatorStyleID.
                UpperArmState(context.resources, intensity).getStyleID()
            }
            4 -> {
                // Group 4 pairs AbsState here with the indicator_belly styles in
                // getIndicatorStyleID.
                AbsState(context.resources, intensity).getStyleID()
            }
            5 -> {
                // Group 5 pairs BackState here with the indicator_back styles in
                // getIndicatorStyleID.
                BackState(context.resources, intensity).getStyleID()
            }
            6 -> {
                // Group 6 pairs BottomState here with the indicator_gluts styles in
                // getIndicatorStyleID.
                BottomState(context.resources, intensity).getStyleID()
            }
            7 -> {
                // Group 7 pairs QuadsState here with the indicator_frontleg styles in
                // getIndicatorStyleID.
                QuadsState(context.resources, intensity).getStyleID()
            }
            8 -> {
                // Group 8 pairs HamstringsState here with the indicator_backleg styles in
                // getIndicatorStyleID.
                HamstringsState(context.resources, intensity).getStyleID()
            }
            9 -> {
                // Group 9, CalvesState, is the highest number this method handles. A group 10
                // added elsewhere would fall to the else branch and yield -1 until a new arm is
                // added here and in getIndicatorStyleID.
                CalvesState(context.resources, intensity).getStyleID()
            }
            else -> -1
        }
    }

    /**
     * Two-level lookup: the outer when picks the group's block, and the inner when picks the style
     * for the exact intensity. Every block covers 0 to 100 one value at a time, with no clamping
     * or rounding, so 101 does not become 100. Anything outside 0 to 100 returns the group's _0
     * style. A group outside 1 to 9 returns 0 instead of a style id.
     */
    private fun getIndicatorStyleID(muscleGroup: Int, intensity: Int): Int {
        // Only paintLastWorkoutIndicators calls this method, feeding it the value from
        // getIntensityIndicatorValue. The allowed range of that stored value is therefore set by
        // whatever writes it, and this table must cover that range.
        return when (muscleGroup) {
            // Group 1 block. Every value from 0 to 100 maps to the indicator_neck style with the
            // same number.
            1 -> {
                // The intensity is matched as an exact Int. A reading of 12 gives
                // indicator_neck_12, and no value between entries is interpolated.
                when (intensity) {
                    // Zero has its own entry, but the else branch also returns this same style. A
                    // stored 0 and an out-of-range value therefore look the same in the image.
                    0 -> R.style.indicator_neck_0
                    1 -> R.style.indicator_neck_1
                    2 -> R.style.indicator_neck_2
                    3 -> R.style.indicator_neck_3
                    4 -> R.style.indicator_neck_4
                    5 -> R.style.indicator_neck_5
                    6 -> R.style.indicator_neck_6
                    7 -> R.style.indicator_neck_7
                    8 -> R.style.indicator_neck_8
                    9 -> R.style.indicator_neck_9
                    10 -> R.style.indicator_neck_10
                    11 -> R.style.indicator_neck_11
                    12 -> R.style.indicator_neck_12
                    13 -> R.style.indicator_neck_13
                    14 -> R.style.indicator_neck_14
                    15 -> R.style.indicator_neck_15
                    16 -> R.style.indicator_neck_16
                    17 -> R.style.indicator_neck_17
                    18 -> R.style.indicator_neck_18
                    19 -> R.style.indicator_neck_19
                    20 -> R.style.indicator_neck_20
                    21 -> R.style.indicator_neck_21
                    22 -> R.style.indicator_neck_22
                    23 -> R.style.indicator_neck_23
                    24 -> R.style.indicator_neck_24
                    25 -> R.style.indicator_neck_25
                    26 -> R.style.indicator_neck_26
                    27 -> R.style.indicator_neck_27
                    28 -> R.style.indicator_neck_28
                    29 -> R.style.indicator_neck_29
                    30 -> R.style.indicator_neck_30
                    31 -> R.style.indicator_neck_31
                    32 -> R.style.indicator_neck_32
                    33 -> R.style.indicator_neck_33
                    34 -> R.style.indicator_neck_34
                    35 -> R.style.indicator_neck_35
                    36 -> R.style.indicator_neck_36
                    37 -> R.style.indicator_neck_37
                    38 -> R.style.indicator_neck_38
                    39 -> R.style.indicator_neck_39
                    40 -> R.style.indicator_neck_40
                    41 -> R.style.indicator_neck_41
                    42 -> R.style.indicator_neck_42
                    43 -> R.style.indicator_neck_43
                    44 -> R.style.indicator_neck_44
                    45 -> R.style.indicator_neck_45
                    46 -> R.style.indicator_neck_46
                    47 -> R.style.indicator_neck_47
                    48 -> R.style.indicator_neck_48
                    49 -> R.style.indicator_neck_49
                    // Entries in the middle of the range follow the same rule, for example 50 →
                    // R.style.indicator_neck_50. The R.style values are generated resource ids,
                    // and only which style they name matters, not their numeric value.
                    50 -> R.style.indicator_neck_50
                    51 -> R.style.indicator_neck_51
                    52 -> R.style.indicator_neck_52
                    53 -> R.style.indicator_neck_53
                    54 -> R.style.indicator_neck_54
                    55 -> R.style.indicator_neck_55
                    56 -> R.style.indicator_neck_56
                    57 -> R.style.indicator_neck_57
                    58 -> R.style.indicator_neck_58
                    59 -> R.style.indicator_neck_59
                    60 -> R.style.indicator_neck_60
                    61 -> R.style.indicator_neck_61
                    62 -> R.style.indicator_neck_62
                    63 -> R.style.indicator_neck_63
                    64 -> R.style.indicator_neck_64
                    65 -> R.style.indicator_neck_65
                    66 -> R.style.indicator_neck_66
                    67 -> R.style.indicator_neck_67
                    68 -> R.style.indicator_neck_68
                    69 -> R.style.indicator_neck_69
                    70 -> R.style.indicator_neck_70
                    71 -> R.style.indicator_neck_71
                    72 -> R.style.indicator_neck_72
                    73 -> R.style.indicator_neck_73
                    74 -> R.style.indicator_neck_74
                    75 -> R.style.indicator_neck_75
                    76 -> R.style.indicator_neck_76
                    77 -> R.style.indicator_neck_77
                    78 -> R.style.indicator_neck_78
                    79 -> R.style.indicator_neck_79
                    80 -> R.style.indicator_neck_80
                    81 -> R.style.indicator_neck_81
                    82 -> R.style.indicator_neck_82
                    83 -> R.style.indicator_neck_83
                    84 -> R.style.indicator_neck_84
                    85 -> R.style.indicator_neck_85
                    86 -> R.style.indicator_neck_86
                    87 -> R.style.indicator_neck_87
                    88 -> R.style.indicator_neck_88
                    89 -> R.style.indicator_neck_89
                    90 -> R.style.indicator_neck_90
                    91 -> R.style.indicator_neck_91
                    92 -> R.style.indicator_neck_92
                    93 -> R.style.indicator_neck_93
                    94 -> R.style.indicator_neck_94
                    95 -> R.style.indicator_neck_95
                    96 -> R.style.indicator_neck_96
                    97 -> R.style.indicator_neck_97
                    98 -> R.style.indicator_neck_98
                    99 -> R.style.indicator_neck_99
                    // 100 is the highest intensity with its own style. A value of 101 or -1 misses
                    // every arm and lands on indicator_neck_0 below.
                    100 -> R.style.indicator_neck_100
                    else -> R.style.indicator_neck_0
                }
            }
            // Group 2 block, using the indicator_chest styles in the same one-to-one pattern. For
            // example, intensity 33 → R.style.indicator_chest_33.
            2 -> {
                // Only this inner when sees the intensity for group 2. Adding an entry above 100
                // here would not change the other groups' blocks.
                when (intensity) {
                    0 -> R.style.indicator_chest_0
                    1 -> R.style.indicator_chest_1
                    2 -> R.style.indicator_chest_2
                    3 -> R.style.indicator_chest_3
                    4 -> R.style.indicator_chest_4
                    5 -> R.style.indicator_chest_5
                    6 -> R.style.indicator_chest_6
                    7 -> R.style.indicator_chest_7
                    8 -> R.style.indicator_chest_8
                    9 -> R.style.indicator_chest_9
                    10 -> R.style.indicator_chest_10
                    11 -> R.style.indicator_chest_11
                    12 -> R.style.indicator_chest_12
                    13 -> R.style.indicator_chest_13
                    14 -> R.style.indicator_chest_14
                    15 -> R.style.indicator_chest_15
                    16 -> R.style.indicator_chest_16
                    17 -> R.style.indicator_chest_17
                    18 -> R.style.indicator_chest_18
                    19 -> R.style.indicator_chest_19
                    20 -> R.style.indicator_chest_20
                    21 -> R.style.indicator_chest_21
                    22 -> R.style.indicator_chest_22
                    23 -> R.style.indicator_chest_23
                    24 -> R.style.indicator_chest_24
                    25 -> R.style.indicator_chest_25
                    26 -> R.style.indicator_chest_26
                    27 -> R.style.indicator_chest_27
                    28 -> R.style.indicator_chest_28
                    29 -> R.style.indicator_chest_29
                    30 -> R.style.indicator_chest_30
                    31 -> R.style.indicator_chest_31
                    32 -> R.style.indicator_chest_32
                    33 -> R.style.indicator_chest_33
                    34 -> R.style.indicator_chest_34
                    35 -> R.style.indicator_chest_35
                    36 -> R.style.indicator_chest_36
                    37 -> R.style.indicator_chest_37
                    38 -> R.style.indicator_chest_38
                    39 -> R.style.indicator_chest_39
                    40 -> R.style.indicator_chest_40
                    41 -> R.style.indicator_chest_41
                    42 -> R.style.indicator_chest_42
                    43 -> R.style.indicator_chest_43
                    44 -> R.style.indicator_chest_44
                    45 -> R.style.indicator_chest_45
                    46 -> R.style.indicator_chest_46
                    47 -> R.style.indicator_chest_47
                    48 -> R.style.indicator_chest_48
                    49 -> R.style.indicator_chest_49
                    // A chest reading of 50 selects indicator_chest_50. Once applied with force,
                    // that style overrides the outline set earlier for the same attributes.
                    50 -> R.style.indicator_chest_50
                    51 -> R.style.indicator_chest_51
                    52 -> R.style.indicator_chest_52
                    53 -> R.style.indicator_chest_53
                    54 -> R.style.indicator_chest_54
                    55 -> R.style.indicator_chest_55
                    56 -> R.style.indicator_chest_56
                    57 -> R.style.indicator_chest_57
                    58 -> R.style.indicator_chest_58
                    59 -> R.style.indicator_chest_59
                    60 -> R.style.indicator_chest_60
                    61 -> R.style.indicator_chest_61
                    62 -> R.style.indicator_chest_62
                    63 -> R.style.indicator_chest_63
                    64 -> R.style.indicator_chest_64
                    65 -> R.style.indicator_chest_65
                    66 -> R.style.indicator_chest_66
                    67 -> R.style.indicator_chest_67
                    68 -> R.style.indicator_chest_68
                    69 -> R.style.indicator_chest_69
                    70 -> R.style.indicator_chest_70
                    71 -> R.style.indicator_chest_71
                    72 -> R.style.indicator_chest_72
                    73 -> R.style.indicator_chest_73
                    74 -> R.style.indicator_chest_74
                    75 -> R.style.indicator_chest_75
                    76 -> R.style.indicator_chest_76
                    77 -> R.style.indicator_chest_77
                    78 -> R.style.indicator_chest_78
                    79 -> R.style.indicator_chest_79
                    80 -> R.style.indicator_chest_80
                    81 -> R.style.indicator_chest_81
                    82 -> R.style.indicator_chest_82
                    83 -> R.style.indicator_chest_83
                    84 -> R.style.indicator_chest_84
                    85 -> R.style.indicator_chest_85
                    86 -> R.style.indicator_chest_86
                    87 -> R.style.indicator_chest_87
                    88 -> R.style.indicator_chest_88
                    89 -> R.style.indicator_chest_89
                    90 -> R.style.indicator_chest_90
                    91 -> R.style.indicator_chest_91
                    92 -> R.style.indicator_chest_92
                    93 -> R.style.indicator_chest_93
                    94 -> R.style.indicator_chest_94
                    95 -> R.style.indicator_chest_95
                    96 -> R.style.indicator_chest_96
                    97 -> R.style.indicator_chest_97
                    98 -> R.style.indicator_chest_98
                    99 -> R.style.indicator_chest_99
                    // The top chest entry. A negative reading such as -7 skips all 101 arms and
                    // falls to indicator_chest_0.
                    100 -> R.style.indicator_chest_100
                    else -> R.style.indicator_chest_0
                }
            }
            // Group 3 block, using the indicator_arm styles. For example, getIndicatorStyleID(3,
            // 57) returns R.style.indicator_arm_57, and getIndicatorStyleID(3, 150) returns
            // R.style.indicator_arm_0.
            3 -> {
                // Each value from 0 to 100 has one arm here, so the table has 101 entries plus the
                // fallback. Any new intensity value needs its own line and a matching style
                // resource.
                when (intensity) {
                    0 -> R.style.indicator_arm_0
                    1 -> R.style.indicator_arm_1
                    2 -> R.style.indicator_arm_2
                    3 -> R.style.indicator_arm_3
                    4 -> R.style.indicator_arm_4
                    5 -> R.style.indicator_arm_5
                    6 -> R.style.indicator_arm_6
                    7 -> R.style.indicator_arm_7
                    8 -> R.style.indicator_arm_8
                    9 -> R.style.indicator_arm_9
                    10 -> R.style.indicator_arm_10
                    11 -> R.style.indicator_arm_11
                    12 -> R.style.indicator_arm_12
                    13 -> R.style.indicator_arm_13
                    14 -> R.style.indicator_arm_14
                    15 -> R.style.indicator_arm_15
                    16 -> R.style.indicator_arm_16
                    17 -> R.style.indicator_arm_17
                    18 -> R.style.indicator_arm_18
                    19 -> R.style.indicator_arm_19
                    20 -> R.style.indicator_arm_20
                    21 -> R.style.indicator_arm_21
                    22 -> R.style.indicator_arm_22
                    23 -> R.style.indicator_arm_23
                    24 -> R.style.indicator_arm_24
                    25 -> R.style.indicator_arm_25
                    26 -> R.style.indicator_arm_26
                    27 -> R.style.indicator_arm_27
                    28 -> R.style.indicator_arm_28
                    29 -> R.style.indicator_arm_29
                    30 -> R.style.indicator_arm_30
                    31 -> R.style.indicator_arm_31
                    32 -> R.style.indicator_arm_32
                    33 -> R.style.indicator_arm_33
                    34 -> R.style.indicator_arm_34
                    35 -> R.style.indicator_arm_35
                    36 -> R.style.indicator_arm_36
                    37 -> R.style.indicator_arm_37
                    38 -> R.style.indicator_arm_38
                    39 -> R.style.indicator_arm_39
                    40 -> R.style.indicator_arm_40
                    41 -> R.style.indicator_arm_41
                    42 -> R.style.indicator_arm_42
                    43 -> R.style.indicator_arm_43
                    44 -> R.style.indicator_arm_44
                    45 -> R.style.indicator_arm_45
                    46 -> R.style.indicator_arm_46
                    47 -> R.style.indicator_arm_47
                    48 -> R.style.indicator_arm_48
                    49 -> R.style.indicator_arm_49
                    // Arm midpoint: 50 → indicator_arm_50. There is no shared formula between
                    // groups; each block lists its own style names.
                    50 -> R.style.indicator_arm_50
                    51 -> R.style.indicator_arm_51
                    52 -> R.style.indicator_arm_52
                    53 -> R.style.indicator_arm_53
                    54 -> R.style.indicator_arm_54
                    55 -> R.style.indicator_arm_55
                    56 -> R.style.indicator_arm_56
                    57 -> R.style.indicator_arm_57
                    58 -> R.style.indicator_arm_58
                    59 -> R.style.indicator_arm_59
                    60 -> R.style.indicator_arm_60
                    61 -> R.style.indicator_arm_61
                    62 -> R.style.indicator_arm_62
                    63 -> R.style.indicator_arm_63
                    64 -> R.style.indicator_arm_64
                    65 -> R.style.indicator_arm_65
                    66 -> R.style.indicator_arm_66
                    67 -> R.style.indicator_arm_67
                    68 -> R.style.indicator_arm_68
                    69 -> R.style.indicator_arm_69
                    70 -> R.style.indicator_arm_70
                    71 -> R.style.indicator_arm_71
                    72 -> R.style.indicator_arm_72
                    73 -> R.style.indicator_arm_73
                    74 -> R.style.indicator_arm_74
                    75 -> R.style.indicator_arm_75
                    76 -> R.style.indicator_arm_76
                    77 -> R.style.indicator_arm_77
                    78 -> R.style.indicator_arm_78
                    79 -> R.style.indicator_arm_79
                    80 -> R.style.indicator_arm_80
                    81 -> R.style.indicator_arm_81
                    82 -> R.style.indicator_arm_82
                    83 -> R.style.indicator_arm_83
                    84 -> R.style.indicator_arm_84
                    85 -> R.style.indicator_arm_85
                    86 -> R.style.indicator_arm_86
                    87 -> R.style.indicator_arm_87
                    88 -> R.style.indicator_arm_88
                    89 -> R.style.indicator_arm_89
                    90 -> R.style.indicator_arm_90
                    91 -> R.style.indicator_arm_91
                    92 -> R.style.indicator_arm_92
                    93 -> R.style.indicator_arm_93
                    94 -> R.style.indicator_arm_94
                    95 -> R.style.indicator_arm_95
                    96 -> R.style.indicator_arm_96
                    97 -> R.style.indicator_arm_97
                    98 -> R.style.indicator_arm_98
                    99 -> R.style.indicator_arm_99
                    // Upper end for group 3. A value such as Int.MAX_VALUE is not clamped to this
                    // style; it falls through to indicator_arm_0.
                    100 -> R.style.indicator_arm_100
                    else -> R.style.indicator_arm_0
                }
            }
            // Group 4 block, using the indicator_belly styles. For example, a stored 8 selects
            // R.style.indicator_belly_8.
            4 -> {
                // The belly block follows the same exact-match rule. An intensity of 0 and one of
                // 250 both end up at indicator_belly_0.
                when (intensity) {
                    0 -> R.style.indicator_belly_0
                    1 -> R.style.indicator_belly_1
                    2 -> R.style.indicator_belly_2
                    3 -> R.style.indicator_belly_3
                    4 -> R.style.indicator_belly_4
                    5 -> R.style.indicator_belly_5
                    6 -> R.style.indicator_belly_6
                    7 -> R.style.indicator_belly_7
                    8 -> R.style.indicator_belly_8
                    9 -> R.style.indicator_belly_9
                    10 -> R.style.indicator_belly_10
                    11 -> R.style.indicator_belly_11
                    12 -> R.style.indicator_belly_12
                    13 -> R.style.indicator_belly_13
                    14 -> R.style.indicator_belly_14
                    15 -> R.style.indicator_belly_15
                    16 -> R.style.indicator_belly_16
                    17 -> R.style.indicator_belly_17
                    18 -> R.style.indicator_belly_18
                    19 -> R.style.indicator_belly_19
                    20 -> R.style.indicator_belly_20
                    21 -> R.style.indicator_belly_21
                    22 -> R.style.indicator_belly_22
                    23 -> R.style.indicator_belly_23
                    24 -> R.style.indicator_belly_24
                    25 -> R.style.indicator_belly_25
                    26 -> R.style.indicator_belly_26
                    27 -> R.style.indicator_belly_27
                    28 -> R.style.indicator_belly_28
                    29 -> R.style.indicator_belly_29
                    30 -> R.style.indicator_belly_30
                    31 -> R.style.indicator_belly_31
                    32 -> R.style.indicator_belly_32
                    33 -> R.style.indicator_belly_33
                    34 -> R.style.indicator_belly_34
                    35 -> R.style.indicator_belly_35
                    36 -> R.style.indicator_belly_36
                    37 -> R.style.indicator_belly_37
                    38 -> R.style.indicator_belly_38
                    39 -> R.style.indicator_belly_39
                    40 -> R.style.indicator_belly_40
                    41 -> R.style.indicator_belly_41
                    42 -> R.style.indicator_belly_42
                    43 -> R.style.indicator_belly_43
                    44 -> R.style.indicator_belly_44
                    45 -> R.style.indicator_belly_45
                    46 -> R.style.indicator_belly_46
                    47 -> R.style.indicator_belly_47
                    48 -> R.style.indicator_belly_48
                    49 -> R.style.indicator_belly_49
                    // 50 → indicator_belly_50. The result is applied after the AbsState outline
                    // style for group 4 in paintLastWorkoutIndicators.
                    50 -> R.style.indicator_belly_50
                    51 -> R.style.indicator_belly_51
                    52 -> R.style.indicator_belly_52
                    53 -> R.style.indicator_belly_53
                    54 -> R.style.indicator_belly_54
                    55 -> R.style.indicator_belly_55
                    56 -> R.style.indicator_belly_56
                    57 -> R.style.indicator_belly_57
                    58 -> R.style.indicator_belly_58
                    59 -> R.style.indicator_belly_59
                    60 -> R.style.indicator_belly_60
                    61 -> R.style.indicator_belly_61
                    62 -> R.style.indicator_belly_62
                    63 -> R.style.indicator_belly_63
                    64 -> R.style.indicator_belly_64
                    65 -> R.style.indicator_belly_65
                    66 -> R.style.indicator_belly_66
                    67 -> R.style.indicator_belly_67
                    68 -> R.style.indicator_belly_68
                    69 -> R.style.indicator_belly_69
                    70 -> R.style.indicator_belly_70
                    71 -> R.style.indicator_belly_71
                    72 -> R.style.indicator_belly_72
                    73 -> R.style.indicator_belly_73
                    74 -> R.style.indicator_belly_74
                    75 -> R.style.indicator_belly_75
                    76 -> R.style.indicator_belly_76
                    77 -> R.style.indicator_belly_77
                    78 -> R.style.indicator_belly_78
                    79 -> R.style.indicator_belly_79
                    80 -> R.style.indicator_belly_80
                    81 -> R.style.indicator_belly_81
                    82 -> R.style.indicator_belly_82
                    83 -> R.style.indicator_belly_83
                    84 -> R.style.indicator_belly_84
                    85 -> R.style.indicator_belly_85
                    86 -> R.style.indicator_belly_86
                    87 -> R.style.indicator_belly_87
                    88 -> R.style.indicator_belly_88
                    89 -> R.style.indicator_belly_89
                    90 -> R.style.indicator_belly_90
                    91 -> R.style.indicator_belly_91
                    92 -> R.style.indicator_belly_92
                    93 -> R.style.indicator_belly_93
                    94 -> R.style.indicator_belly_94
                    95 -> R.style.indicator_belly_95
                    96 -> R.style.indicator_belly_96
                    97 -> R.style.indicator_belly_97
                    98 -> R.style.indicator_belly_98
                    99 -> R.style.indicator_belly_99
                    // Last dedicated belly entry. Every other intensity for group 4 is handled by
                    // the else branch below.
                    100 -> R.style.indicator_belly_100
                    else -> R.style.indicator_belly_0
                }
            }
            // Group 5 block, using the indicator_back styles. For example, intensity 75 →
            // R.style.indicator_back_75.
            5 -> {
                // Group 5 is handled separately from group 1, which uses the indicator_neck
                // styles. The two do not share entries.
                when (intensity) {
                    0 -> R.style.indicator_back_0
                    1 -> R.style.indicator_back_1
                    2 -> R.style.indicator_back_2
                    3 -> R.style.indicator_back_3
                    4 -> R.style.indicator_back_4
                    5 -> R.style.indicator_back_5
                    6 -> R.style.indicator_back_6
                    7 -> R.style.indicator_back_7
                    8 -> R.style.indicator_back_8
                    9 -> R.style.indicator_back_9
                    10 -> R.style.indicator_back_10
                    11 -> R.style.indicator_back_11
                    12 -> R.style.indicator_back_12
                    13 -> R.style.indicator_back_13
                    14 -> R.style.indicator_back_14
                    15 -> R.style.indicator_back_15
                    16 -> R.style.indicator_back_16
                    17 -> R.style.indicator_back_17
                    18 -> R.style.indicator_back_18
                    19 -> R.style.indicator_back_19
                    20 -> R.style.indicator_back_20
                    21 -> R.style.indicator_back_21
                    22 -> R.style.indicator_back_22
                    23 -> R.style.indicator_back_23
                    24 -> R.style.indicator_back_24
                    25 -> R.style.indicator_back_25
                    26 -> R.style.indicator_back_26
                    27 -> R.style.indicator_back_27
                    28 -> R.style.indicator_back_28
                    29 -> R.style.indicator_back_29
                    30 -> R.style.indicator_back_30
                    31 -> R.style.indicator_back_31
                    32 -> R.style.indicator_back_32
                    33 -> R.style.indicator_back_33
                    34 -> R.style.indicator_back_34
                    35 -> R.style.indicator_back_35
                    36 -> R.style.indicator_back_36
                    37 -> R.style.indicator_back_37
                    38 -> R.style.indicator_back_38
                    39 -> R.style.indicator_back_39
                    40 -> R.style.indicator_back_40
                    41 -> R.style.indicator_back_41
                    42 -> R.style.indicator_back_42
                    43 -> R.style.indicator_back_43
                    44 -> R.style.indicator_back_44
                    45 -> R.style.indicator_back_45
                    46 -> R.style.indicator_back_46
                    47 -> R.style.indicator_back_47
                    48 -> R.style.indicator_back_48
                    49 -> R.style.indicator_back_49
                    // 50 → indicator_back_50. Like the other blocks, this maps one reading to one
                    // style with no scaling in between.
                    50 -> R.style.indicator_back_50
                    51 -> R.style.indicator_back_51
                    52 -> R.style.indicator_back_52
                    53 -> R.style.indicator_back_53
                    54 -> R.style.indicator_back_54
                    55 -> R.style.indicator_back_55
                    56 -> R.style.indicator_back_56
                    57 -> R.style.indicator_back_57
                    58 -> R.style.indicator_back_58
                    59 -> R.style.indicator_back_59
                    60 -> R.style.indicator_back_60
                    61 -> R.style.indicator_back_61
                    62 -> R.style.indicator_back_62
                    63 -> R.style.indicator_back_63
                    64 -> R.style.indicator_back_64
                    65 -> R.style.indicator_back_65
                    66 -> R.style.indicator_back_66
                    67 -> R.style.indicator_back_67
                    68 -> R.style.indicator_back_68
                    69 -> R.style.indicator_back_69
                    70 -> R.style.indicator_back_70
                    71 -> R.style.indicator_back_71
                    72 -> R.style.indicator_back_72
                    73 -> R.style.indicator_back_73
                    74 -> R.style.indicator_back_74
                    75 -> R.style.indicator_back_75
                    76 -> R.style.indicator_back_76
                    77 -> R.style.indicator_back_77
                    78 -> R.style.indicator_back_78
                    79 -> R.style.indicator_back_79
                    80 -> R.style.indicator_back_80
                    81 -> R.style.indicator_back_81
                    82 -> R.style.indicator_back_82
                    83 -> R.style.indicator_back_83
                    84 -> R.style.indicator_back_84
                    85 -> R.style.indicator_back_85
                    86 -> R.style.indicator_back_86
                    87 -> R.style.indicator_back_87
                    88 -> R.style.indicator_back_88
                    89 -> R.style.indicator_back_89
                    90 -> R.style.indicator_back_90
                    91 -> R.style.indicator_back_91
                    92 -> R.style.indicator_back_92
                    93 -> R.style.indicator_back_93
                    94 -> R.style.indicator_back_94
                    95 -> R.style.indicator_back_95
                    96 -> R.style.indicator_back_96
                    97 -> R.style.indicator_back_97
                    98 -> R.style.indicator_back_98
                    99 -> R.style.indicator_back_99
                    // Top of the back range. A reading of 100 is the only one that selects
                    // indicator_back_100.
                    100 -> R.style.indicator_back_100
                    else -> R.style.indicator_back_0
                }
            }
            // Group 6 block, using the indicator_gluts styles. For example, intensity 19 →
            // R.style.indicator_gluts_19.
            6 -> {
                // Below 0 or above 100, group 6 returns indicator_gluts_0. A corrupt or unset
                // stored value therefore draws like a zero.
                when (intensity) {
                    0 -> R.style.indicator_gluts_0
                    1 -> R.style.indicator_gluts_1
                    2 -> R.style.indicator_gluts_2
                    3 -> R.style.indicator_gluts_3
                    4 -> R.style.indicator_gluts_4
                    5 -> R.style.indicator_gluts_5
                    6 -> R.style.indicator_gluts_6
                    7 -> R.style.indicator_gluts_7
                    8 -> R.style.indicator_gluts_8
                    9 -> R.style.indicator_gluts_9
                    10 -> R.style.indicator_gluts_10
                    11 -> R.style.indicator_gluts_11
                    12 -> R.style.indicator_gluts_12
                    13 -> R.style.indicator_gluts_13
                    14 -> R.style.indicator_gluts_14
                    15 -> R.style.indicator_gluts_15
                    16 -> R.style.indicator_gluts_16
                    17 -> R.style.indicator_gluts_17
                    18 -> R.style.indicator_gluts_18
                    19 -> R.style.indicator_gluts_19
                    20 -> R.style.indicator_gluts_20
                    21 -> R.style.indicator_gluts_21
                    22 -> R.style.indicator_gluts_22
                    23 -> R.style.indicator_gluts_23
                    24 -> R.style.indicator_gluts_24
                    25 -> R.style.indicator_gluts_25
                    26 -> R.style.indicator_gluts_26
                    27 -> R.style.indicator_gluts_27
                    28 -> R.style.indicator_gluts_28
                    29 -> R.style.indicator_gluts_29
                    30 -> R.style.indicator_gluts_30
                    31 -> R.style.indicator_gluts_31
                    32 -> R.style.indicator_gluts_32
                    33 -> R.style.indicator_gluts_33
                    34 -> R.style.indicator_gluts_34
                    35 -> R.style.indicator_gluts_35
                    36 -> R.style.indicator_gluts_36
                    37 -> R.style.indicator_gluts_37
                    38 -> R.style.indicator_gluts_38
                    39 -> R.style.indicator_gluts_39
                    40 -> R.style.indicator_gluts_40
                    41 -> R.style.indicator_gluts_41
                    42 -> R.style.indicator_gluts_42
                    43 -> R.style.indicator_gluts_43
                    44 -> R.style.indicator_gluts_44
                    45 -> R.style.indicator_gluts_45
                    46 -> R.style.indicator_gluts_46
                    47 -> R.style.indicator_gluts_47
                    48 -> R.style.indicator_gluts_48
                    49 -> R.style.indicator_gluts_49
                    // 50 → indicator_gluts_50. The outline for this group comes from BottomState
                    // in getStyleID.
                    50 -> R.style.indicator_gluts_50
                    51 -> R.style.indicator_gluts_51
                    52 -> R.style.indicator_gluts_52
                    53 -> R.style.indicator_gluts_53
                    54 -> R.style.indicator_gluts_54
                    55 -> R.style.indicator_gluts_55
                    56 -> R.style.indicator_gluts_56
                    57 -> R.style.indicator_gluts_57
                    58 -> R.style.indicator_gluts_58
                    59 -> R.style.indicator_gluts_59
                    60 -> R.style.indicator_gluts_60
                    61 -> R.style.indicator_gluts_61
                    62 -> R.style.indicator_gluts_62
                    63 -> R.style.indicator_gluts_63
                    64 -> R.style.indicator_gluts_64
                    65 -> R.style.indicator_gluts_65
                    66 -> R.style.indicator_gluts_66
                    67 -> R.style.indicator_gluts_67
                    68 -> R.style.indicator_gluts_68
                    69 -> R.style.indicator_gluts_69
                    70 -> R.style.indicator_gluts_70
                    71 -> R.style.indicator_gluts_71
                    72 -> R.style.indicator_gluts_72
                    73 -> R.style.indicator_gluts_73
                    74 -> R.style.indicator_gluts_74
                    75 -> R.style.indicator_gluts_75
                    76 -> R.style.indicator_gluts_76
                    77 -> R.style.indicator_gluts_77
                    78 -> R.style.indicator_gluts_78
                    79 -> R.style.indicator_gluts_79
                    80 -> R.style.indicator_gluts_80
                    81 -> R.style.indicator_gluts_81
                    82 -> R.style.indicator_gluts_82
                    83 -> R.style.indicator_gluts_83
                    84 -> R.style.indicator_gluts_84
                    85 -> R.style.indicator_gluts_85
                    86 -> R.style.indicator_gluts_86
                    87 -> R.style.indicator_gluts_87
                    88 -> R.style.indicator_gluts_88
                    89 -> R.style.indicator_gluts_89
                    90 -> R.style.indicator_gluts_90
                    91 -> R.style.indicator_gluts_91
                    92 -> R.style.indicator_gluts_92
                    93 -> R.style.indicator_gluts_93
                    94 -> R.style.indicator_gluts_94
                    95 -> R.style.indicator_gluts_95
                    96 -> R.style.indicator_gluts_96
                    97 -> R.style.indicator_gluts_97
                    98 -> R.style.indicator_gluts_98
                    99 -> R.style.indicator_gluts_99
                    // Highest gluts entry. Its style is applied after the group's outline, as with
                    // every other group.
                    100 -> R.style.indicator_gluts_100
                    else -> R.style.indicator_gluts_0
                }
            }
            // Group 7 block, using the indicator_frontleg styles. For example, intensity 64 →
            // R.style.indicator_frontleg_64.
            7 -> {
                // This inner when depends only on the intensity. The group number has already been
                // consumed by the outer when on 7.
                when (intensity) {
                    0 -> R.style.indicator_frontleg_0
                    1 -> R.style.indicator_frontleg_1
                    2 -> R.style.indicator_frontleg_2
                    3 -> R.style.indicator_frontleg_3
                    4 -> R.style.indicator_frontleg_4
                    5 -> R.style.indicator_frontleg_5
                    6 -> R.style.indicator_frontleg_6
                    7 -> R.style.indicator_frontleg_7
                    8 -> R.style.indicator_frontleg_8
                    9 -> R.style.indicator_frontleg_9
                    10 -> R.style.indicator_frontleg_10
                    11 -> R.style.indicator_frontleg_11
                    12 -> R.style.indicator_frontleg_12
                    13 -> R.style.indicator_frontleg_13
                    14 -> R.style.indicator_frontleg_14
                    15 -> R.style.indicator_frontleg_15
                    16 -> R.style.indicator_frontleg_16
                    17 -> R.style.indicator_frontleg_17
                    18 -> R.style.indicator_frontleg_18
                    19 -> R.style.indicator_frontleg_19
                    20 -> R.style.indicator_frontleg_20
                    21 -> R.style.indicator_frontleg_21
                    22 -> R.style.indicator_frontleg_22
                    23 -> R.style.indicator_frontleg_23
                    24 -> R.style.indicator_frontleg_24
                    25 -> R.style.indicator_frontleg_25
                    26 -> R.style.indicator_frontleg_26
                    27 -> R.style.indicator_frontleg_27
                    28 -> R.style.indicator_frontleg_28
                    29 -> R.style.indicator_frontleg_29
                    30 -> R.style.indicator_frontleg_30
                    31 -> R.style.indicator_frontleg_31
                    32 -> R.style.indicator_frontleg_32
                    33 -> R.style.indicator_frontleg_33
                    34 -> R.style.indicator_frontleg_34
                    35 -> R.style.indicator_frontleg_35
                    36 -> R.style.indicator_frontleg_36
                    37 -> R.style.indicator_frontleg_37
                    38 -> R.style.indicator_frontleg_38
                    39 -> R.style.indicator_frontleg_39
                    40 -> R.style.indicator_frontleg_40
                    41 -> R.style.indicator_frontleg_41
                    42 -> R.style.indicator_frontleg_42
                    43 -> R.style.indicator_frontleg_43
                    44 -> R.style.indicator_frontleg_44
                    45 -> R.style.indicator_frontleg_45
                    46 -> R.style.indicator_frontleg_46
                    47 -> R.style.indicator_frontleg_47
                    48 -> R.style.indicator_frontleg_48
                    49 -> R.style.indicator_frontleg_49
                    // 50 → indicator_frontleg_50. The outline for group 7 comes from QuadsState in
                    // getStyleID.
                    50 -> R.style.indicator_frontleg_50
                    51 -> R.style.indicator_frontleg_51
                    52 -> R.style.indicator_frontleg_52
                    53 -> R.style.indicator_frontleg_53
                    54 -> R.style.indicator_frontleg_54
                    55 -> R.style.indicator_frontleg_55
                    56 -> R.style.indicator_frontleg_56
                    57 -> R.style.indicator_frontleg_57
                    58 -> R.style.indicator_frontleg_58
                    59 -> R.style.indicator_frontleg_59
                    60 -> R.style.indicator_frontleg_60
                    61 -> R.style.indicator_frontleg_61
                    62 -> R.style.indicator_frontleg_62
                    63 -> R.style.indicator_frontleg_63
                    64 -> R.style.indicator_frontleg_64
                    65 -> R.style.indicator_frontleg_65
                    66 -> R.style.indicator_frontleg_66
                    67 -> R.style.indicator_frontleg_67
                    68 -> R.style.indicator_frontleg_68
                    69 -> R.style.indicator_frontleg_69
                    70 -> R.style.indicator_frontleg_70
                    71 -> R.style.indicator_frontleg_71
                    72 -> R.style.indicator_frontleg_72
                    73 -> R.style.indicator_frontleg_73
                    74 -> R.style.indicator_frontleg_74
                    75 -> R.style.indicator_frontleg_75
                    76 -> R.style.indicator_frontleg_76
                    77 -> R.style.indicator_frontleg_77
                    78 -> R.style.indicator_frontleg_78
                    79 -> R.style.indicator_frontleg_79
                    80 -> R.style.indicator_frontleg_80
                    81 -> R.style.indicator_frontleg_81
                    82 -> R.style.indicator_frontleg_82
                    83 -> R.style.indicator_frontleg_83
                    84 -> R.style.indicator_frontleg_84
                    85 -> R.style.indicator_frontleg_85
                    86 -> R.style.indicator_frontleg_86
                    87 -> R.style.indicator_frontleg_87
                    88 -> R.style.indicator_frontleg_88
                    89 -> R.style.indicator_frontleg_89
                    90 -> R.style.indicator_frontleg_90
                    91 -> R.style.indicator_frontleg_91
                    92 -> R.style.indicator_frontleg_92
                    93 -> R.style.indicator_frontleg_93
                    94 -> R.style.indicator_frontleg_94
                    95 -> R.style.indicator_frontleg_95
                    96 -> R.style.indicator_frontleg_96
                    97 -> R.style.indicator_frontleg_97
                    98 -> R.style.indicator_frontleg_98
                    99 -> R.style.indicator_frontleg_99
                    // Upper bound for the frontleg styles. A value of 101 returns
                    // indicator_frontleg_0, not this entry.
                    100 -> R.style.indicator_frontleg_100
                    else -> R.style.indicator_frontleg_0
                }
            }
            // Group 8 block, using the indicator_backleg styles. For example, intensity 3 →
            // R.style.indicator_backleg_3.
            8 -> {
                // The group 8 fallback mirrors the others: anything outside 0 to 100 gives
                // indicator_backleg_0.
                when (intensity) {
                    0 -> R.style.indicator_backleg_0
                    1 -> R.style.indicator_backleg_1
                    2 -> R.style.indicator_backleg_2
                    3 -> R.style.indicator_backleg_3
                    4 -> R.style.indicator_backleg_4
                    5 -> R.style.indicator_backleg_5
                    6 -> R.style.indicator_backleg_6
                    7 -> R.style.indicator_backleg_7
                    8 -> R.style.indicator_backleg_8
                    9 -> R.style.indicator_backleg_9
                    10 -> R.style.indicator_backleg_10
                    11 -> R.style.indicator_backleg_11
                    12 -> R.style.indicator_backleg_12
                    13 -> R.style.indicator_backleg_13
                    14 -> R.style.indicator_backleg_14
                    15 -> R.style.indicator_backleg_15
                    16 -> R.style.indicator_backleg_16
                    17 -> R.style.indicator_backleg_17
                    18 -> R.style.indicator_backleg_18
                    19 -> R.style.indicator_backleg_19
                    20 -> R.style.indicator_backleg_20
                    21 -> R.style.indicator_backleg_21
                    22 -> R.style.indicator_backleg_22
                    23 -> R.style.indicator_backleg_23
                    24 -> R.style.indicator_backleg_24
                    25 -> R.style.indicator_backleg_25
                    26 -> R.style.indicator_backleg_26
                    27 -> R.style.indicator_backleg_27
                    28 -> R.style.indicator_backleg_28
                    29 -> R.style.indicator_backleg_29
                    30 -> R.style.indicator_backleg_30
                    31 -> R.style.indicator_backleg_31
                    32 -> R.style.indicator_backleg_32
                    33 -> R.style.indicator_backleg_33
                    34 -> R.style.indicator_backleg_34
                    35 -> R.style.indicator_backleg_35
                    36 -> R.style.indicator_backleg_36
                    37 -> R.style.indicator_backleg_37
                    38 -> R.style.indicator_backleg_38
                    39 -> R.style.indicator_backleg_39
                    40 -> R.style.indicator_backleg_40
                    41 -> R.style.indicator_backleg_41
                    42 -> R.style.indicator_backleg_42
                    43 -> R.style.indicator_backleg_43
                    44 -> R.style.indicator_backleg_44
                    45 -> R.style.indicator_backleg_45
                    46 -> R.style.indicator_backleg_46
                    47 -> R.style.indicator_backleg_47
                    48 -> R.style.indicator_backleg_48
                    49 -> R.style.indicator_backleg_49
                    // 50 → indicator_backleg_50. The outline for this group comes from
                    // HamstringsState.
                    50 -> R.style.indicator_backleg_50
                    51 -> R.style.indicator_backleg_51
                    52 -> R.style.indicator_backleg_52
                    53 -> R.style.indicator_backleg_53
                    54 -> R.style.indicator_backleg_54
                    55 -> R.style.indicator_backleg_55
                    56 -> R.style.indicator_backleg_56
                    57 -> R.style.indicator_backleg_57
                    58 -> R.style.indicator_backleg_58
                    59 -> R.style.indicator_backleg_59
                    60 -> R.style.indicator_backleg_60
                    61 -> R.style.indicator_backleg_61
                    62 -> R.style.indicator_backleg_62
                    63 -> R.style.indicator_backleg_63
                    64 -> R.style.indicator_backleg_64
                    65 -> R.style.indicator_backleg_65
                    66 -> R.style.indicator_backleg_66
                    67 -> R.style.indicator_backleg_67
                    68 -> R.style.indicator_backleg_68
                    69 -> R.style.indicator_backleg_69
                    70 -> R.style.indicator_backleg_70
                    71 -> R.style.indicator_backleg_71
                    72 -> R.style.indicator_backleg_72
                    73 -> R.style.indicator_backleg_73
                    74 -> R.style.indicator_backleg_74
                    75 -> R.style.indicator_backleg_75
                    76 -> R.style.indicator_backleg_76
                    77 -> R.style.indicator_backleg_77
                    78 -> R.style.indicator_backleg_78
                    79 -> R.style.indicator_backleg_79
                    80 -> R.style.indicator_backleg_80
                    81 -> R.style.indicator_backleg_81
                    82 -> R.style.indicator_backleg_82
                    83 -> R.style.indicator_backleg_83
                    84 -> R.style.indicator_backleg_84
                    85 -> R.style.indicator_backleg_85
                    86 -> R.style.indicator_backleg_86
                    87 -> R.style.indicator_backleg_87
                    88 -> R.style.indicator_backleg_88
                    89 -> R.style.indicator_backleg_89
                    90 -> R.style.indicator_backleg_90
                    91 -> R.style.indicator_backleg_91
                    92 -> R.style.indicator_backleg_92
                    93 -> R.style.indicator_backleg_93
                    94 -> R.style.indicator_backleg_94
                    95 -> R.style.indicator_backleg_95
                    96 -> R.style.indicator_backleg_96
                    97 -> R.style.indicator_backleg_97
                    98 -> R.style.indicator_backleg_98
                    99 -> R.style.indicator_backleg_99
                    // Last dedicated backleg entry. Intensities above it are not capped here.
                    100 -> R.style.indicator_backleg_100
                    else -> R.style.indicator_backleg_0
                }
            }
            // Group 9 block, using the indicator_calfs styles, and the last group in the table.
            // Group numbers 10 and up, 0, and negatives go to the outer else branch, which returns
            // 0.
            9 -> {
                // Worked case: getIndicatorStyleID(9, 42) reaches this when and returns
                // R.style.indicator_calfs_42, while getIndicatorStyleID(9, -1) returns
                // R.style.indicator_calfs_0.
                when (intensity) {
                    0 -> R.style.indicator_calfs_0
                    1 -> R.style.indicator_calfs_1
                    2 -> R.style.indicator_calfs_2
                    3 -> R.style.indicator_calfs_3
                    4 -> R.style.indicator_calfs_4
                    5 -> R.style.indicator_calfs_5
                    6 -> R.style.indicator_calfs_6
                    7 -> R.style.indicator_calfs_7
                    8 -> R.style.indicator_calfs_8
                    9 -> R.style.indicator_calfs_9
                    10 -> R.style.indicator_calfs_10
                    11 -> R.style.indicator_calfs_11
                    12 -> R.style.indicator_calfs_12
                    13 -> R.style.indicator_calfs_13
                    14 -> R.style.indicator_calfs_14
                    15 -> R.style.indicator_calfs_15
                    16 -> R.style.indicator_calfs_16
                    17 -> R.style.indicator_calfs_17
                    18 -> R.style.indicator_calfs_18
                    19 -> R.style.indicator_calfs_19
                    20 -> R.style.indicator_calfs_20
                    21 -> R.style.indicator_calfs_21
                    22 -> R.style.indicator_calfs_22
                    23 -> R.style.indicator_calfs_23
                    24 -> R.style.indicator_calfs_24
                    25 -> R.style.indicator_calfs_25
                    26 -> R.style.indicator_calfs_26
                    27 -> R.style.indicator_calfs_27
                    28 -> R.style.indicator_calfs_28
                    29 -> R.style.indicator_calfs_29
                    30 -> R.style.indicator_calfs_30
                    31 -> R.style.indicator_calfs_31
                    32 -> R.style.indicator_calfs_32
                    33 -> R.style.indicator_calfs_33
                    34 -> R.style.indicator_calfs_34
                    35 -> R.style.indicator_calfs_35
                    36 -> R.style.indicator_calfs_36
                    37 -> R.style.indicator_calfs_37
                    38 -> R.style.indicator_calfs_38
                    39 -> R.style.indicator_calfs_39
                    40 -> R.style.indicator_calfs_40
                    41 -> R.style.indicator_calfs_41
                    42 -> R.style.indicator_calfs_42
                    43 -> R.style.indicator_calfs_43
                    44 -> R.style.indicator_calfs_44
                    45 -> R.style.indicator_calfs_45
                    46 -> R.style.indicator_calfs_46
                    47 -> R.style.indicator_calfs_47
                    48 -> R.style.indicator_calfs_48
                    49 -> R.style.indicator_calfs_49
                    // 50 → indicator_calfs_50. The outline for group 9 comes from CalvesState in
                    // getStyleID.
                    50 -> R.style.indicator_calfs_50
                    51 -> R.style.indicator_calfs_51
                    52 -> R.style.indicator_calfs_52
                    53 -> R.style.indicator_calfs_53
                    54 -> R.style.indicator_calfs_54
                    55 -> R.style.indicator_calfs_55
                    56 -> R.style.indicator_calfs_56
                    57 -> R.style.indicator_calfs_57
                    58 -> R.style.indicator_calfs_58
                    59 -> R.style.indicator_calfs_59
                    60 -> R.style.indicator_calfs_60
                    61 -> R.style.indicator_calfs_61
                    62 -> R.style.indicator_calfs_62
                    63 -> R.style.indicator_calfs_63
                    64 -> R.style.indicator_calfs_64
                    65 -> R.style.indicator_calfs_65
                    66 -> R.style.indicator_calfs_66
                    67 -> R.style.indicator_calfs_67
                    68 -> R.style.indicator_calfs_68
                    69 -> R.style.indicator_calfs_69
                    70 -> R.style.indicator_calfs_70
                    71 -> R.style.indicator_calfs_71
                    72 -> R.style.indicator_calfs_72
                    73 -> R.style.indicator_calfs_73
                    74 -> R.style.indicator_calfs_74
                    75 -> R.style.indicator_calfs_75
                    76 -> R.style.indicator_calfs_76
                    77 -> R.style.indicator_calfs_77
                    78 -> R.style.indicator_calfs_78
                    79 -> R.style.indicator_calfs_79
                    80 -> R.style.indicator_calfs_80
                    81 -> R.style.indicator_calfs_81
                    82 -> R.style.indicator_calfs_82
                    83 -> R.style.indicator_calfs_83
                    84 -> R.style.indicator_calfs_84
                    85 -> R.style.indicator_calfs_85
                    86 -> R.style.indicator_calfs_86
                    87 -> R.style.indicator_calfs_87
                    88 -> R.style.indicator_calfs_88
                    89 -> R.style.indicator_calfs_89
                    90 -> R.style.indicator_calfs_90
                    91 -> R.style.indicator_calfs_91
                    92 -> R.style.indicator_calfs_92
                    93 -> R.style.indicator_calfs_93
                    94 -> R.style.indicator_calfs_94
                    95 -> R.style.indicator_calfs_95
                    96 -> R.style.indicator_calfs_96
                    97 -> R.style.indicator_calfs_97
                    98 -> R.style.indicator_calfs_98
                    99 -> R.style.indicator_calfs_99
                    // Final calfs entry and the last numbered style in the table. Only the two
                    // else branches remain after it: indicator_calfs_0 for other intensities, and
                    // 0 for unknown groups.
                    100 -> R.style.indicator_calfs_100
                    else -> R.style.indicator_calfs_0
                }
            }
            else -> 0
        }
    }
}
