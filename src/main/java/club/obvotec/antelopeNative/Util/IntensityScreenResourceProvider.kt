/*
 * Chooses the intensity-screen layout resource from the display's aspect ratio. getAspectRatio
 * divides the longer side by the shorter, round cuts that to two decimals, and
 * getIntensityScreenLayoutId matches the result against fixed values, falling back to the
 * soft-nav-bar layout.
 */
package club.obvotec.antelopeNative.Util

import android.util.DisplayMetrics
import android.util.Log
import club.obvotec.antelopeNative.R
import java.math.BigDecimal

fun getIntensityScreenLayoutId(metrics: DisplayMetrics): Int {
    // Rounding first is what lets exact float equality work. For example, 1920x1080 gives 1.7777…,
    // which rounds to 1.78 and takes the first branch.
    val aspectRatio = getAspectRatio(metrics).round(2)

    var layoutId: Int
    if (aspectRatio == 1.78f) {
        layoutId = R.layout.fragment_intensity_with_overlay
        Log.v("IntensityScreenProv", "fragment_intensity_with_overlay")
    } else if (aspectRatio == 1.92f) {
        layoutId = R.layout.fragment_intensity_ar_one_nine_two
        Log.v("IntensityScreenProv", "fragment_intensity_ar_one_nine_two")
    } else if (aspectRatio == 1.54f) {
        layoutId = R.layout.fragment_intensity_lenovo_tap4_10inch
        Log.v("IntensityScreenProv", "fragment_instensity_lenovo_tap4_10inch")
    } else if (aspectRatio == 1.94f) {
        layoutId = R.layout.fragment_intensity_ar_1_94
        Log.v("IntensityScreenProv", "fragment_intensity_ar_1_94")
    } else if (aspectRatio == 2.05f) {
        layoutId = R.layout.fragment_intensity_ar_2_05
        Log.v("IntensityScreenProv", "fragment_intensity_ar_2_05")
    } else {
        layoutId = R.layout.fragment_intesity_with_soft_nav_bar
        Log.v("IntensityScreenProv", "fragment_intensity_with_soft_nav_bar")
    }

    return layoutId
}

private fun Float.round(decimalPlace: Int): Float {
    // Building the BigDecimal from toString() rounds the float's printed decimal digits rather
    // than its exact binary value.
    var bd = BigDecimal(toString())
    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP)
    return bd.toFloat()
}

private fun getAspectRatio(metrics: DisplayMetrics): Float {
    // Dividing the longer side by the shorter makes portrait and landscape give the same ratio,
    // never below 1.
    return if (metrics.heightPixels < metrics.widthPixels)
        metrics.widthPixels.toFloat() / metrics.heightPixels
    else
        metrics.heightPixels.toFloat() / metrics.widthPixels

}
