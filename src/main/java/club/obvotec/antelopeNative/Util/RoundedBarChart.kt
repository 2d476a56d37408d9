package club.obvotec.antelopeNative.Util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import com.github.mikephil.charting.charts.BarChart

/**
 * Bar chart whose bars have rounded corners.
 */
class RoundedBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {

    /**
     * Converted once from dp to pixels, e.g. 8 dp at density 2.75 gives 22 px.
     */
    private val radius = RADIUS_DP * resources.displayMetrics.density

    override fun drawBar(canvas: Canvas, bar: RectF, paint: Paint) {
        // The radius never exceeds half the bar, so short or narrow bars stay round, not crossed.
        val r = minOf(radius, bar.width() / 2f, Math.abs(bar.height()) / 2f)
        canvas.drawRoundRect(bar, r, r, paint)
    }

    companion object {
        private const val RADIUS_DP = 8f
    }
}
