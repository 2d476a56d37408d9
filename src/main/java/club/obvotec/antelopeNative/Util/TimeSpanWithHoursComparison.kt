/*
 * Builds the colored label comparing the hours in a time span with the span before it. The label
 * is "-" when there is no previous value or it is zero or less. Otherwise it shows the rounded
 * percent change, with a "+" and green tint when not negative and a white tint when negative.
 */
package club.obvotec.antelopeNative.Util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import club.obvotec.antelopeNative.R

import kotlin.math.roundToInt

data class TimeSpanWithHoursComparison(
    val timeSpan: TimeSpan,
    val amountHours: Int,
    val amountHoursPrevious: Int? = null
    ) {

    fun generateComparisonString(context: Context): SpannableString {
        val spannableString = if (amountHoursPrevious == null) {
            SpannableString("-")
        } else if (amountHoursPrevious > 0) {
            // The change is relative to the previous hours. For example, 12 now and 10 before gives
            // (12-10)/10 = 0.2, which becomes "+20% vs last Month", and 0 now gives "-100%".
            var difference = ((amountHours - amountHoursPrevious).toFloat() / amountHoursPrevious.toFloat())
            if (difference.isInfinite()) { difference = amountHoursPrevious.toFloat() * 100 }
            else {difference *= 100}
            // roundToInt rounds to nearest: 7 now and 9 before give -22.2, shown as "-22% vs last
            // Month" in white; 999 against 1000 gives -0.1, which rounds to 0 and shows "+0%" in
            // green.
            val differenceRounded = difference.roundToInt()

            SpannableString(
                (if (differenceRounded >= 0) "+" else "") + "$differenceRounded% vs last ${this.timeSpan.nameTimeSpain}"
            ).apply {
                val colorResource =
                        if (differenceRounded >= 0) R.color.green
                        else android.R.color.white
                val color = ContextCompat.getColor(context, colorResource)
                setSpan(ForegroundColorSpan(color), 0, this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            SpannableString("-")
        }
        return spannableString
    }
}
