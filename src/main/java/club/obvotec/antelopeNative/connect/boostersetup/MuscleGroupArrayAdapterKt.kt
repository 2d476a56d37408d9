@file:JvmName("MuscleGroupArrayAdapterKt")

package club.obvotec.antelopeNative.connect.boostersetup

import android.content.Context

/**
 * Uses the Array constructor, so arrayCount holds the resource length and the booster type can be
 * worked out.
 */
fun createMuscleGroupAdapterFromResource(
    context: Context,
    textArrayResId: Int,
    textViewResId: Int
): MuscleGroupArrayAdapter<CharSequence> {
    return MuscleGroupArrayAdapter(
        context,
        textViewResId,
        context.resources.getTextArray(textArrayResId)
    )
}
