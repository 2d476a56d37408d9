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
            // The change is relative to the current hours. For example, 12 now and 10 before gives
            // (12-10)/12 = 0.1667, which becomes "+17% vs last Month".
            var difference = ((amountHours - amountHoursPrevious).toFloat() / amountHours.toFloat())
            // When amountHours is 0, the division is infinite. The value then becomes
            // amountHoursPrevious*100, so 3 previous hours shows "+300%".
            if (difference.isInfinite()) { difference = amountHoursPrevious.toFloat() * 100 }
            else {difference *= 100}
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
            // With no earlier hours (0 or fewer), there is no base to compare against, so a dash
            // is shown.
            SpannableString("-")
        }
        return spannableString
    }
}
